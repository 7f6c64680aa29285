/*
 * Posted by showLoginForm 1240 ms in; starts the countdown slide-in, whose end enables the login
 * button again.
 */
package com.bravirel.app.cc_fund.views.account;

class SlideCountDownRunnable implements Runnable {
    final LoginLayout layout;

    SlideCountDownRunnable(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.countDownSlideIn.start();
    }
}
