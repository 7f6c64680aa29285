/*
 * Handles the only button of the plain info dialog, variant "1": it logs a statistics event chosen
 * from the tip type passed in params, then closes the dialog.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class TipDialogOkListener implements ConfirmDialog.DialogButtonListener
{
    final BaseInputView owner;
    final String[] params;

    TipDialogOkListener(BaseInputView owner, String[] strings) {
        this.owner = owner;
        this.params = strings;
    }

    public void onClick()
    {
        // params[0] carries the row's real tip type when the plain dialog stands in for the
        // password or register dialog. "4" logs the password alert event, and any other first
        // value logs nothing. Null or empty params, as from the login path, log the login alert
        // event.
        if ((this.params != null) && (this.params.length >= 1))
        {
            String tipType = this.params[0];
            if ("4".equals(tipType)) {
                RLog.statKeyValues("fund_form", "fund_form_passwordalert_ok01", new String[] {
                        "cityid", this.owner.viewInfo.cityId
                });
            } else if ("3".equals(tipType));
        }
        else {
            RLog.statKeyValues("fund_form", "fund_form_loginalert_ok01", new String[] {
                    "cityid", this.owner.viewInfo.cityId
            });
        }

        this.owner.tipDialog.dismiss();
    }
}
