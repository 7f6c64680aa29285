/*
 * Builds a free-text row of the login table with no extra input settings. createView constructs a
 * PlainField and binds its view info. The field reports its text under viewInfo.key and counts as
 * valid once it holds any text.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_login.table.ItemViewFactory;

import java.util.HashMap;

public class PlainFieldFactory implements ItemViewFactory {

    @Override
    public View createView(Context context, FundLoginData.ViewInfo info) {
        PlainField view = new PlainField(context);
        view.bindViewInfo(info);
        return view;
    }

    public static class PlainField extends BaseInputView {

        public PlainField(Context context) {
            this(context, null);
        }

        public PlainField(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public PlainField(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        /**
         * Left empty, so the row keeps whatever BaseInputView sets up.
         */
        private void initViews(Context context) {
        }


        @Override
        public void bindViewInfo(FundLoginData.ViewInfo info) {
            super.bindViewInfo(info);
        }

        @Override
        public HashMap<String, String> getTableValues() {
            HashMap<String, String> map = new HashMap<String, String>();
            // The map holds one entry: the text as typed, under viewInfo.key.
            map.put(viewInfo.key, inputView.getText().toString());
            return map;
        }

        @Override
        public boolean isInputValid(boolean showError) {
            // showError has no effect here: the field is valid exactly when it has one or more
            // characters.
            if (inputView.getText() != null && inputView.getText().length() > 0) {
                return true;
            }
            return false;
        }

    }
}
