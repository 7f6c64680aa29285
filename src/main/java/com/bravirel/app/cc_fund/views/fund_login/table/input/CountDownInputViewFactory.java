/*
 * Builds the SMS code row: a text box with a visible countdown control. When the row is bound, a
 * listener is attached that posts an SMS code request through the action bus each time the
 * countdown starts. The entered text is submitted under the row's key and counts as valid when it
 * is non-empty.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.handler.FundLoginHandler;
import com.bravirel.app.cc_fund.views.fund_login.table.ItemViewFactory;

import java.util.HashMap;

public class CountDownInputViewFactory implements ItemViewFactory {

	@Override
	public View createView(Context context, FundLoginData.ViewInfo info) {
		CountDownInputView view = new CountDownInputView(context);
		view.bindViewInfo(info);
		return view;
	}
	
	public static class CountDownInputView extends BaseInputView {
		
		/**
		 * Created with this view as its argument in initViews; no callback is added to it in this
		 * class.
		 */
		private FundLoginHandler captchaLoader;

		public CountDownInputView(Context context) {
			this(context, null);
		}

		public CountDownInputView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}

		public CountDownInputView(Context context, AttributeSet attrs,
				int defStyle) {
			super(context, attrs, defStyle);
			initViews(context);
		}
		
		private void initViews(Context context){
			captchaLoader = new FundLoginHandler(this);
			countDownView.setVisibility(VISIBLE);
		}
	    
		@Override
		public void bindViewInfo(FundLoginData.ViewInfo info) {
			super.bindViewInfo(info);
			// Attached after super.bindViewInfo so the listener captures the same info. Binding
			// again replaces the listener with one that holds the new info.
			countDownView.setCountDownListener(new CountDownRefreshListener(this,info));
		}

		@Override
		public boolean isInputValid(boolean needValidate) {
			// needValidate is ignored, and any non-empty text counts as valid.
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
