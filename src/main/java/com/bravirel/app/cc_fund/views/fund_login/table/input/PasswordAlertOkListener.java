/*
 * Handles the negative button of the password tip dialog: it logs a statistics event with the
 * row's city id and closes the owner's dialog, with no other action.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class PasswordAlertOkListener implements ConfirmDialog.DialogButtonListener
{
    final BaseInputView owner;

    PasswordAlertOkListener(BaseInputView owner) {
        this.owner = owner;
    }

    public void onClick()
    {
        RLog.statKeyValues("fund_form", "fund_form_passwordalert_ok01", new String[] {
                "cityid", this.owner.viewInfo.cityId
        });
        this.owner.tipDialog.dismiss();
    }
}
