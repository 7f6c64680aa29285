/*
 * Builds the password row of the login table. createView constructs a PasswordField and binds its
 * view info. The field sets its hint label to the password string, shows the action view, reports
 * its text under viewInfo.key, and counts as valid once it holds any text.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_login.table.ItemViewFactory;

import java.util.HashMap;

public class PasswordFieldFactory implements ItemViewFactory {

    @Override
    public View createView(Context context, FundLoginData.ViewInfo info) {
        PasswordField view = new PasswordField(context);
        view.bindViewInfo(info);
        return view;
    }

    public static class PasswordField extends BaseInputView {

        public PasswordField(Context context) {
            this(context, null);
        }

        public PasswordField(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PasswordField(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        private void initViews(Context context) {
            // The hint comes from the password string resource. It is set in the constructor, so
            // it is in place before bindViewInfo runs; whether binding then replaces it depends on
            // BaseInputView.
            hintView.setText(getResources().getString(R.string.password));
            actionView.setVisibility(VISIBLE);
        }


        @Override
        public void bindViewInfo(FundLoginData.ViewInfo info) {
            super.bindViewInfo(info);
        }

        @Override
        public HashMap<String, String> getTableValues() {
            HashMap<String, String> map = new HashMap<String, String>();
            // The password is put in the map as plain text, exactly as typed.
            map.put(viewInfo.key, inputView.getText().toString());
            return map;
        }

        @Override
        public boolean isInputValid(boolean showError) {
            // showError has no effect here: any non-empty text is valid, and nothing is shown on
            // failure.
            if (inputView.getText() != null && inputView.getText().length() > 0) {
                return true;
            }
            return false;
        }

    }
}
