package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.LoginPageData;
import com.bravirel.app.cc_fund.handler.AccountHandler;

/**
 * Each login outcome hides the loading dialog that LoginLayoutListener shows in onLogin.
 */
class LoginActionListener implements AccountHandler.LoginListener {
    final LoginFragment fragment;

    LoginActionListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginSuccess() {
        RLog.statKeyValues("fund_login", "fund_login_success");
        fragment.hideLoadingDialog();
        fragment.finishLogin();
    }

    @Override
    public void onLoginFailed() {
        fragment.hideLoadingDialog();
    }

    @Override
    public void onSmsCodeFailed() {
        fragment.loginLayout.setCountDownEnabled(false);
    }

    @Override
    public void onLogoutDone() {

    }

    @Override
    public void onLoginPageLoaded(LoginPageData loginPageData) {
        if(fragment.loginLayout != null && loginPageData != null) {
            fragment.loginLayout.setAgreementUrl(loginPageData.agreement);
        }
    }
}
