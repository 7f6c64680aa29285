/*
 * Posted by showLoginForm 1000 ms in; slides the code field and its underline in together.
 */
package com.bravirel.app.cc_fund.views.account;

class SlideCodeRunnable implements Runnable {
    final LoginLayout layout;

    SlideCodeRunnable(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.codeSlideIn.start();
        layout.codeLineSlideIn.start();
    }
}
