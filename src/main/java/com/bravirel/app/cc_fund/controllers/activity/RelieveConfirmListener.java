/*
 * Handles the confirm button of the account unbind dialog. It logs the confirmation and shows a
 * loading dialog, then posts an unbind request with the chosen account's id on the action bus and
 * closes the confirmation dialog.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.AccountManagerActions;
import com.bravirel.app.cc_fund.domain.AccountListData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class RelieveConfirmListener implements ConfirmDialog.DialogButtonListener {
    final AccountRelieveListener parent;
    final AccountListData.AccountItem item;

    RelieveConfirmListener(AccountRelieveListener parent, AccountListData.AccountItem item) {
        this.parent = parent;
        // Captured when the shared dialog is opened, so the id sent is that of the account whose
        // tap opened it.
        this.item = item;
    }

    @Override
    public void onClick() {
        RLog.statKeyValues("fund_management", "fund_management_relieve_yes");
        parent.activity.showLoadingDialog();
        // action 2 of AccountManagerActions unbinds the given account
        ActionEventBus.getInstance().postAction(AccountManagerActions.class,
                AccountManagerActions.ACTION_REQUEST_ACCOUNT_UNBUND,
                "string_account_id", item.account_id);
        // The null check mirrors the one made before the dialog was shown, since the handler
        // reaches the dialog through the activity field.
        if (parent.activity.unbindDialog != null) {
            parent.activity.unbindDialog.dismiss();
        }
    }
}
