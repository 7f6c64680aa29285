/*
 * Clears the welcome layout's introPending flag; scrollToPage posts it one second after the last
 * page is shown.
 */
package com.bravirel.app.cc_fund.views.welcome;

class WelcomeIntroTimeoutTask implements Runnable {
    final WelcomeLayout welcome;

    WelcomeIntroTimeoutTask(WelcomeLayout welcomeLayout) {
        welcome = welcomeLayout;
    }

    @Override
    public void run() {
        welcome.introPending = false;
    }
}
