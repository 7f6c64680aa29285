/*
 * Lets the login countdown start only if the phone number validates. Once it starts, it requests a
 * code and moves focus to the code field.
 */
package com.bravirel.app.cc_fund.views.account;

class CountDownCallback implements CountDownView.CountDownListener {
    final LoginLayout layout;

    CountDownCallback(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean canStart() {
        return layout.validatePhone();
    }

    @Override
    public void onCountDownStarted() {
        if (layout.listener != null) {
            // phone holds the text that validatePhone stored during canStart.
            layout.listener.onRequestCode(layout.phone);
        }
        layout.phoneEdit.clearFocus();
        layout.codeEdit.requestFocus();
    }
}
