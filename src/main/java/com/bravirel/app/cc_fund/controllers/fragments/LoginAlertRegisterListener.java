/*
 * Handles the register button of the login error dialog. It logs a stat, sends the user to the
 * rule's registration page or registration form, and dismisses errorDialog.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.FundLoginActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class LoginAlertRegisterListener implements ConfirmDialog.DialogButtonListener{

    final TableInputFragment owner;
    LoginAlertRegisterListener(TableInputFragment f) {
        owner = f;
    }

    @Override
    public void onClick() {
        RLog.statKeyValues("fund_form", "fund_form_loginalert_register02", "cityid", owner.cityId);
        // original_register_url takes precedence. Otherwise the getRegisterInfo form (type 3)
        // opens only when can_register is "1". The dialog is dismissed in every case.
        if (!TextUtils.isEmpty(owner.currentRule.original_register_url)) {
            WebViewActivity.invoke(owner.getContext(), owner.currentRule.original_register_url);
        } else {
            if ("1".equals(owner.currentRule.can_register)) {
                // The new form gets argRule's id, or an empty id when no rule was passed, and
                // request code 200, the same code FundLoginCallback uses.
                FundLoginActivity.startForRuleId(owner.getActivity(), owner.cityId,
                        owner.argRule == null ? "" : owner.argRule.id, "getRegisterInfo", 3, 200);
            }
        }
        owner.errorDialog.dismiss();
    }
}
