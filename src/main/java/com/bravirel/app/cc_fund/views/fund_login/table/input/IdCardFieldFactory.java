/*
 * Builds the ID card number row of the login table. createView makes an IdCardField and binds its
 * view info before returning it. The field keeps input to 18 characters and attaches an
 * IdCardTextWatcher to the edit box. getTableValues reports the text under viewInfo.key.
 * isInputValid checks the format with IdCardUtil only when asked to show errors.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.views.fund_login.table.ItemViewFactory;
import com.bravirel.app.common.utils.IdCardUtil;
import com.bravirel.app.common.utils.UIUtil;

import java.util.HashMap;

public class IdCardFieldFactory implements ItemViewFactory {

    @Override
    public View createView(Context context, FundLoginData.ViewInfo info) {
        IdCardField view = new IdCardField(context);
        view.bindViewInfo(info);
        return view;
    }

    public static class IdCardField extends BaseInputView {

        public IdCardField(Context context) {
            this(context, null);
        }

        public IdCardField(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public IdCardField(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initViews(context);
        }

        private void initViews(Context context) {
            // The length filter cuts both typed and pasted text to at most 18 characters. The
            // watcher is handed this field so it can act on the row.
            InputFilter[] filters = {new InputFilter.LengthFilter(18)};
            inputView.setFilters(filters);
            inputView.addTextChangedListener(new IdCardTextWatcher(this));
        }


        @Override
        public void bindViewInfo(FundLoginData.ViewInfo info) {
            super.bindViewInfo(info);
        }

        @Override
        public HashMap<String, String> getTableValues() {
            HashMap<String, String> map = new HashMap<String, String>();
            // The map holds a single entry, the raw text keyed by viewInfo.key. createView binds
            // the info before handing out the view, so the key is present for fields made by the
            // factory.
            map.put(viewInfo.key, inputView.getText().toString());
            return map;
        }

        @Override
        public boolean isInputValid(boolean showError) {
            if (inputView.getText() != null) {
                if (showError && !IdCardUtil.isValidIdCard(inputView.getText().toString())) {
                    inputView.setTextColor(getResources().getColor(R.color.red_tip_color));
                    UIUtil.INSTANCE.showToast(getResources().getString(R.string.login_tip_id_card));
                    return false;
                } else {
                    return true;
                }
            }
            return false;
        }

    }
}
