/*
 * Handles the retrieve-password button of the password tip dialog, which is tip type "4". After
 * logging a statistics event with the city id, it opens the configured password URL in a web view
 * when there is one. Otherwise it asks the form listener for password info when can_find_password
 * is "1". The dialog is closed in every case.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.views.fund_login.table.StrategySet;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class PasswordAlertGetBackListener implements ConfirmDialog.DialogButtonListener
{
    final BaseInputView owner;

    PasswordAlertGetBackListener(BaseInputView owner) {
        this.owner = owner;
    }

    public void onClick()
    {
        RLog.statKeyValues("fund_form", "fund_form_passwordalert_getback01", new String[] {
                "cityid", this.owner.viewInfo.cityId
        });
        // The URL takes precedence: a non-empty URL opens the page even when can_find_password is
        // "1".
        if (!TextUtils.isEmpty(this.owner.viewInfo.tip_content.original_password_url)) {
            WebViewActivity.invoke(this.owner.getContext(), this.owner.viewInfo.tip_content.original_password_url);
        } else if ("1".equals(this.owner.viewInfo.tip_content.can_find_password)) {
            this.owner.notifyItemUpdate(StrategySet.TYPE_ALL, "getPasswordInfo");
        }
        this.owner.tipDialog.dismiss();
    }
}
