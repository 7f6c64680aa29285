/*
 * Closes AccountManagerActivity when the title bar's back button is tapped, so the previous screen
 * in the back stack shows again.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.cc_fund.views.common.TitleBarLayout;

class AccountManagerTitleBarListener implements TitleBarLayout.BackClickListener {
    final AccountManagerActivity accountActivity;

    AccountManagerTitleBarListener(AccountManagerActivity activity) {
        this.accountActivity = activity;
    }

    @Override
    public void onBackClick() {
        accountActivity.finish();
    }
}
