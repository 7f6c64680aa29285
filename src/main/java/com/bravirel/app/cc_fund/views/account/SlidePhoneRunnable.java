/*
 * Posted by showLoginForm 800 ms in; slides the phone field and its underline in together.
 */
package com.bravirel.app.cc_fund.views.account;

class SlidePhoneRunnable implements Runnable {
    final LoginLayout layout;

    SlidePhoneRunnable(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.phoneSlideIn.start();
        layout.phoneLineSlideIn.start();

    }
}
