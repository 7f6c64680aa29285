/*
 * Builds a selection row: it shows the drop-down icon and turns a press on the row into a request
 * to the form listener to present the options from ViewInfo. This class never writes the box
 * itself; text reaches it only through bindViewInfo's cached value or from other callers.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_login.table.ItemViewFactory;
import com.bravirel.app.cc_fund.views.fund_login.table.StrategySet;

import java.util.HashMap;

public class OptionInputViewFactory implements ItemViewFactory {

	@Override
	public View createView(Context context, FundLoginData.ViewInfo info) {
		OptionInputView view = new OptionInputView(context);
		view.bindViewInfo(info);
		return view;
	}
	
	public static class OptionInputView extends BaseInputView {
		
		public OptionInputView(Context context) {
			this(context, null);
		}
		
		public OptionInputView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}
		
		public OptionInputView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initViews(context);
		}
		
		private void initViews(Context context){
			listDownImage.setVisibility(View.VISIBLE);
		}

		@Override
		public void bindViewInfo(FundLoginData.ViewInfo info) {
			super.bindViewInfo(info);
		}

		// 按下时拦截触摸，交给监听者展示选项
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			// Returning true on the press consumes it before any child sees it, so a tap never
			// focuses the edit box. If no listener is set, the press is swallowed with no effect.
			if(ev.getAction()==MotionEvent.ACTION_DOWN){
				notifyItemUpdate(StrategySet.TYPE_ELEVEN, viewInfo.options);
				return true;
			}
			return super.dispatchTouchEvent(ev);
		}

		@Override
		public boolean isInputValid(boolean needValidate) {
			// needValidate is ignored; a row counts as valid once some text has been placed in the
			// box.
			return inputView.getText() != null && inputView.getText().length() > 0;
		}

		@Override
		public HashMap<String,String> getTableValues() {
			HashMap<String,String> map =new HashMap<String, String>();
			map.put(viewInfo.key,inputView.getText().toString());
			return map;
		}
	}
}
