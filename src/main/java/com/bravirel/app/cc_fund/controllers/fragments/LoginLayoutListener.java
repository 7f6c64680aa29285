package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.AccountActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.views.login.LoginWithoutAnimLayout;

/**
 * Turns layout input into account actions: code 2 asks for an SMS code for the phone, code 3 logs
 * in with phone and code.
 */
class LoginLayoutListener implements LoginWithoutAnimLayout.LoginLayoutListener {
    final LoginFragment fragment;

    LoginLayoutListener (LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCodeRequest(String phoneNo) {
        ActionEventBus.getInstance().postAction(AccountActions.class,
                AccountActions.ACTION_REQUEST_SEND_CODE,
                "string_phone", phoneNo);
    }

    @Override
    public void onLogin(String phoneNo, String checkCode) {
        fragment.showLoadingDialog();
        RLog.statKeyValues("fund_login", "fund_login_start");
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_LOGIN_BY_CODE,
                "string_phone", phoneNo, "string_code", checkCode);
    }

    @Override
    public void onBack() {
        fragment.getActivity().finish();
    }
}
