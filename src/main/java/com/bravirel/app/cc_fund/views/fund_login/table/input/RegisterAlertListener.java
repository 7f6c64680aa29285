/*
 * Handles the register-account button of the register tip dialog, which is tip type "3". After
 * logging a statistics event with the city id, it opens the configured register URL in a web view
 * if there is one. Otherwise it asks the form listener for register info when can_register is "1".
 * The dialog is closed in every case.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.views.fund_login.table.StrategySet;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class RegisterAlertListener implements ConfirmDialog.DialogButtonListener
{
    final BaseInputView owner;

    RegisterAlertListener(BaseInputView owner) {
        this.owner = owner;
    }

    public void onClick()
    {
        RLog.statKeyValues("fund_form", "fund_form_loginalert_register01", new String[] {
                "cityid", this.owner.viewInfo.cityId
        });
        // A non-empty register URL takes precedence over the can_register flag.
        if (!TextUtils.isEmpty(this.owner.viewInfo.tip_content.original_register_url)) {
            WebViewActivity.invoke(this.owner.getContext(), this.owner.viewInfo.tip_content.original_register_url);
        } else if ("1".equals(this.owner.viewInfo.tip_content.can_register)) {
            this.owner.notifyItemUpdate(StrategySet.TYPE_ALL, "getRegisterInfo");
        }
        this.owner.tipDialog.dismiss();
    }
}
