/*
 * Handles the add-account tap on the empty account screen. It logs a stat event, then opens city
 * selection with AccountManagerActivity as the launching activity.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.views.account.AccountEmptyLayout;

class AccountEmptyAddListener implements AccountEmptyLayout.AddAccountListener {
    final AccountManagerActivity accountActivity;

    AccountEmptyAddListener(AccountManagerActivity activity) {
        this.accountActivity = activity;
    }

    @Override
    public void onAddAccountClick() {
        // The empty array means the event carries no extra key-value pairs beyond the page and
        // event names.
        RLog.statKeyValues("fund_management", "fund_management_add", new String[0]);
        SelectCityActivity.launch(accountActivity);
    }
}
