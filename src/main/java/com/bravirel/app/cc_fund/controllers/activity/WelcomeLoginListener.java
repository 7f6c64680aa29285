/*
 * Connects the welcome screen's login form to account actions. Code requests and submissions go to
 * the event bus. Showing the form fades out the guide and asks for login page data, and cancel
 * brings the guide back. Both onLoggedInClick and onChangeAccount leave for the main screen.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.AccountActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.views.account.LoginLayout;

class WelcomeLoginListener implements LoginLayout.LoginListener {
    final WelcomeActivity welcomeActivity;

    WelcomeLoginListener(WelcomeActivity activity) {
        this.welcomeActivity = activity;
    }

    @Override
    public void onCancel() {
        // Visibility is set before fadeIn, so the fade is visible.
        welcomeActivity.welcomeLayout.setVisibility(View.VISIBLE);
        welcomeActivity.welcomeLayout.fadeIn();
    }

    @Override
    public void onLoggedInClick() {
        welcomeActivity.gotoMainAndFinish();
    }

    @Override
    public void onFormShown() {
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_LOGIN_PAGE_DATA);
        welcomeActivity.welcomeLayout.fadeOut();
        welcomeActivity.bgShaderView.setVisibility(View.GONE);
    }

    @Override
    public void onRequestCode(String phone) {
        // Only posts the request. WelcomeUserLoginListener.onSmsCodeFailed stops the form's
        // countdown if sending fails.
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_SEND_CODE, new Object[]{"string_phone", phone});
    }

    @Override
    public void onSubmit(String phone, String code) {
        // WelcomeUserLoginListener dismisses the loading dialog shown here on login success,
        // failure or logout.
        welcomeActivity.showLoadingDialog();
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_LOGIN_BY_CODE, new Object[]{
                "string_phone", phone, "string_code", code});
    }

    @Override
    public void onChangeAccount() {
        RLog.statKeyValues("fund_guide", "fund_guide_view", new String[0]);
        welcomeActivity.gotoMainAndFinish();
    }
}
