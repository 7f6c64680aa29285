/*
 * Builds a general text row whose box is limited to a single line; otherwise it behaves like the
 * base row, and the factory binds the ViewInfo right after construction. The text is submitted
 * under the row's key and counts as valid once it has at least one character.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_login.table.ItemViewFactory;

import java.util.HashMap;

public class SingleLineInputViewFactory implements ItemViewFactory {

	@Override
	public View createView(Context context, FundLoginData.ViewInfo info) {
		SingleLineInputView view = new SingleLineInputView(context);
		view.bindViewInfo(info);
		return view;
	}
	
	public static class SingleLineInputView extends BaseInputView {
		
		public SingleLineInputView(Context context) {
			this(context, null);
		}
		
		public SingleLineInputView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}
		
		public SingleLineInputView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initViews(context);
		}
		
		private void initViews(Context context){
			// Keeps the edit box to one horizontally scrolling line instead of wrapping.
			inputView.setSingleLine();
		}
		
		@Override
		public void bindViewInfo(FundLoginData.ViewInfo info) {
			super.bindViewInfo(info);
		}

		@Override
		public boolean isInputValid(boolean needValidate) {
			// needValidate is ignored; any non-empty text is accepted.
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
