/*
 * Connects the code count-down button to the login layout: the count-down starts only when
 * validatePhone passes, then the stored phone is reported for a code request and focus moves to
 * the code field.
 */
package com.bravirel.app.cc_fund.views.login;

import com.bravirel.app.cc_fund.views.account.CountDownView;

class LoginCountDownListener implements CountDownView.CountDownListener {
    final LoginWithoutAnimLayout layout;

    LoginCountDownListener(LoginWithoutAnimLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean canStart() {
        return this.layout.validatePhone();
    }

    @Override
    public void onCountDownStarted() {
        if (this.layout.loginListener != null) {
            this.layout.loginListener.onCodeRequest(this.layout.phone);
        }
        this.layout.phoneInput.clearFocus();
        this.layout.codeInput.requestFocus();
    }
}
