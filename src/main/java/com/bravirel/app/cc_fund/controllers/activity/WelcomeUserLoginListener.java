/*
 * Receives account results from AccountHandler for the welcome screen. Success dismisses the
 * loading dialog, logs and moves to main, while failure only dismisses. An SMS code failure stops
 * the form's countdown. Logout clears the session and refreshes the button text. Loaded page data
 * sets the agreement URL.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.LoginPageData;
import com.bravirel.app.cc_fund.handler.AccountHandler;
import com.bravirel.app.common.account.UserSession;

class WelcomeUserLoginListener implements AccountHandler.LoginListener {
    final WelcomeActivity welcomeActivity;

    WelcomeUserLoginListener(WelcomeActivity activity) {
        this.welcomeActivity = activity;
    }

    @Override
    public void onLoginSuccess() {
        welcomeActivity.dismissLoadingDialog();
        RLog.statKeyValues("fund_login", "fund_login_success", new String[0]);
        welcomeActivity.gotoMainAndFinish();
    }

    @Override
    public void onLoginFailed() {
        welcomeActivity.dismissLoadingDialog();
    }

    @Override
    public void onSmsCodeFailed() {
        welcomeActivity.loginLayout.setCountingDown(false);
    }

    @Override
    public void onLogoutDone() {
        welcomeActivity.dismissLoadingDialog();
        UserSession.getInstance().clear();
        if (welcomeActivity.loginLayout != null) {
            welcomeActivity.loginLayout.updateButtonText();
        }
    }

    @Override
    public void onLoginPageLoaded(LoginPageData data) {
        // The agreement URL is set only when both the form and the page data exist; otherwise the
        // call is skipped.
        if (welcomeActivity.loginLayout != null && data != null) {
            welcomeActivity.loginLayout.setAgreementUrl(data.agreement);
        }
    }
}
