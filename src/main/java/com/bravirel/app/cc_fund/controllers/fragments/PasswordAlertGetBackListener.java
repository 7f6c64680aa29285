/*
 * Handles the get-back button of the password error dialog. It logs a stat and opens
 * original_password_url in a web view when that is present. Otherwise it opens the getPasswordInfo
 * form of type 4, but only when can_find_password is 1. It always dismisses errorDialog.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.FundLoginActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class PasswordAlertGetBackListener implements ConfirmDialog.DialogButtonListener{

    final TableInputFragment owner;
    PasswordAlertGetBackListener(TableInputFragment f) {
        owner = f;
    }

    @Override
    public void onClick() {
        RLog.statKeyValues("fund_form", "fund_form_passwordalert_getback02", "cityid", owner.cityId);
        if (!TextUtils.isEmpty(owner.currentRule.original_password_url)) {
            WebViewActivity.invoke(owner.getContext(), owner.currentRule.original_password_url);
        } else {
            if ("1".equals(owner.currentRule.can_find_password)) {
                // argRule's id is passed, or an empty id when none was given.
                FundLoginActivity.startForRuleId(owner.getActivity(), owner.cityId,
                        owner.argRule == null ? "" : owner.argRule.id, "getPasswordInfo", 4, 200);
            }
        }
        owner.errorDialog.dismiss();
    }
}
