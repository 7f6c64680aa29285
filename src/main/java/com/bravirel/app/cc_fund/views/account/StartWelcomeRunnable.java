/*
 * Posted by showLoginForm 240 ms in; raises the login button while the welcome text fades in.
 */
package com.bravirel.app.cc_fund.views.account;

class StartWelcomeRunnable implements Runnable {
    final LoginLayout layout;

    StartWelcomeRunnable(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.buttonMoveUpAnimator.start();
        layout.welcomeFadeIn.start();
    }
}
