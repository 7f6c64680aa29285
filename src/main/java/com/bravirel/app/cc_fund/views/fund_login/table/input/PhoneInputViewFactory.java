/*
 * Builds a phone number row: the box uses the phone input type and has an 11-character length
 * filter, and it counts as valid only at exactly 11 characters. The factory binds the ViewInfo
 * after construction, and the base bind fills in a cached number when one is present.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_login.table.ItemViewFactory;

import java.util.HashMap;

public class PhoneInputViewFactory implements ItemViewFactory {
	
	@Override
	public View createView(Context context, FundLoginData.ViewInfo info) {
		PhoneInputView view = new PhoneInputView(context);
		view.bindViewInfo(info);
		return view;
	}
	
	public static class PhoneInputView extends BaseInputView {
		
		public PhoneInputView(Context context) {
			this(context, null);
		}
		
		public PhoneInputView(Context context, AttributeSet attrs) {
			this(context, attrs, 0);
		}
		
		public PhoneInputView(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initViews(context);
		}

		private void initViews(Context context){
			inputView.setInputType(InputType.TYPE_CLASS_PHONE);
			// The length filter also applies to pasted text and to setText, so 13 characters are
			// cut down to their first 11.
			InputFilter[] filters = {new InputFilter.LengthFilter(11)};
			inputView.setFilters(filters);
			if(viewInfo != null && !TextUtils.isEmpty(viewInfo.cacheValue)){
				inputView.setText(viewInfo.cacheValue);
			}
		}
		@Override
		public void bindViewInfo(FundLoginData.ViewInfo info) {
			super.bindViewInfo(info);
		}

		@Override
		public boolean isInputValid(boolean needValidate) {
			// Only the length is checked, not the characters themselves: 10 characters fail and 11
			// pass. needValidate is ignored.
			return inputView.getText() != null && inputView.getText().toString().length() == 11;
		}

		@Override
		public HashMap<String,String> getTableValues() {
			HashMap<String,String> map =new HashMap<String, String>();
			map.put(viewInfo.key,inputView.getText().toString());
			return map;
		}
	}
}
