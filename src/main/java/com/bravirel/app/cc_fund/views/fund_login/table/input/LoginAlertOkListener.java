/*
 * Handles the only button of the login alert dialog, which is tip type "2": it logs a statistics
 * event tagged with the row's city id, then closes the owner's dialog.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class LoginAlertOkListener implements ConfirmDialog.DialogButtonListener
{
    final BaseInputView owner;

    LoginAlertOkListener(BaseInputView owner) {
        this.owner = owner;
    }

    public void onClick()
    {
        RLog.statKeyValues("fund_form", "fund_form_loginalert_ok01", new String[] {
                "cityid", this.owner.viewInfo.cityId
        });
        this.owner.tipDialog.dismiss();
    }
}
