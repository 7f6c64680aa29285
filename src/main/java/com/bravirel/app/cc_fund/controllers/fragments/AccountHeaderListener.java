package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.LoginActivity;
import com.bravirel.app.cc_fund.views.account.AccountHeader;

class AccountHeaderListener implements AccountHeader.AccountHeaderListener {
    final AccountFragment fragment;
    AccountHeaderListener (AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackClick() {
        RLog.statKeyValues("fund_account", "fund_account_back");
        fragment.getActivity().finish();
    }

    @Override
    public void onLoginClick() {
        RLog.statKeyValues("fund_account", "fund_account_login");
        LoginActivity.startForResult(fragment.getActivity(), 102);
    }
}
