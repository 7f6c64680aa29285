/*
 * Handles the cancel button of the account unbind dialog by logging the refusal and closing the
 * dialog; the account stays bound.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class RelieveCancelListener implements ConfirmDialog.DialogButtonListener {
    final AccountRelieveListener parent;

    RelieveCancelListener(AccountRelieveListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick() {
        RLog.statKeyValues("fund_management", "fund_management_relieve_no");
        if (parent.activity.unbindDialog != null) {
            parent.activity.unbindDialog.dismiss();
        }
    }
}
