/*
 * Builds a numeric row of the login table. createView constructs a NumberField and binds its view
 * info. The field switches the edit box to number input, reports its text under viewInfo.key, and
 * counts as valid once it holds any text.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_login.table.ItemViewFactory;

import java.util.HashMap;

public class NumberFieldFactory implements ItemViewFactory {

    @Override
    public View createView(Context context, FundLoginData.ViewInfo info) {
        NumberField view = new NumberField(context);
        view.bindViewInfo(info);
        return view;
    }

    public static class NumberField extends BaseInputView {

        public NumberField(Context context) {
            this(context, null);
        }

        public NumberField(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public NumberField(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        private void initViews(Context context) {
            // TYPE_CLASS_NUMBER asks the soft keyboard for digits. No length limit or range check
            // is applied here.
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        }


        @Override
        public void bindViewInfo(FundLoginData.ViewInfo info) {
            super.bindViewInfo(info);
        }

        @Override
        public HashMap<String, String> getTableValues() {
            HashMap<String, String> map = new HashMap<String, String>();
            // The text is returned as typed, without parsing, so a leading zero such as "007" is
            // kept.
            map.put(viewInfo.key, inputView.getText().toString());
            return map;
        }

        @Override
        public boolean isInputValid(boolean showError) {
            // showError has no effect here: the field is valid exactly when it has at least one
            // character, and nothing is shown on failure.
            if (inputView.getText() != null && inputView.getText().length() > 0) {
                return true;
            }
            return false;
        }

    }
}
