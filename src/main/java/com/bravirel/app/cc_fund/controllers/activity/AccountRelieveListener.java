/*
 * Handles a tap on an account in the account list by offering to unbind it. It logs the tap, then
 * attaches new confirm and cancel handlers for that account to the shared dialog held by the
 * account manager screen, and shows the dialog.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.AccountListData;
import com.bravirel.app.cc_fund.views.account.AccountListLayout;

class AccountRelieveListener implements AccountListLayout.AccountItemListener {
    final AccountManagerActivity activity;

    AccountRelieveListener(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccountItemClick(AccountListData.AccountItem item) {
        if (item != null) {
            RLog.statKeyValues("fund_management", "fund_management_relieve");
            // The dialog is reused for every item, so it is rewired and shown only when it exists
            // and is not already open. A second tap while it is showing still logs, but changes
            // nothing else.
            if (activity.unbindDialog != null && !activity.unbindDialog.isShowing()) {
                activity.unbindDialog.setOnConfirmListener(new RelieveConfirmListener(this, item)).setOnCancelListener(new RelieveCancelListener(this));
                activity.unbindDialog.show();
            }
        }
    }
}
