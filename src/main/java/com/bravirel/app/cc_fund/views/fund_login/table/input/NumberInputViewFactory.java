/*
 * Builds a numeric row: the box uses the number input type, and the help icon is shown at
 * construction, before any tip data is bound. The factory binds the ViewInfo right after
 * construction. The typed text is submitted under the row's key and counts as valid when it is
 * non-empty.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_login.table.ItemViewFactory;

import java.util.HashMap;

public class NumberInputViewFactory implements ItemViewFactory {
	
	@Override
	public View createView(Context context, FundLoginData.ViewInfo info) {
		NumberInputView view = new NumberInputView(context);
		view.bindViewInfo(info);
		return view;
	}
	
	public static class NumberInputView extends BaseInputView {
		
		public NumberInputView(Context context) {
			this(context, null);
		}
		
		public NumberInputView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}
		
		public NumberInputView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initViews(context);
		}
		
		private void initViews(Context context){
			// The icon becomes visible whatever the tip settings are. bindViewInfo attaches a
			// click listener only for tip types "1" to "3", so for other rows tapping it does
			// nothing.
			helpImage.setVisibility(View.VISIBLE);
			inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		@Override
		public void bindViewInfo(FundLoginData.ViewInfo info) {
			super.bindViewInfo(info);
		}

		@Override
		public boolean isInputValid(boolean needValidate) {
			// needValidate is ignored, and only non-emptiness is checked, so no digit count is
			// enforced here.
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
