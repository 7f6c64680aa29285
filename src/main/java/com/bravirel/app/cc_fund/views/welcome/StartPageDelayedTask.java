/*
 * Starts the start page's logo animation when run, and does nothing if logoAnimation is null at
 * that moment.
 */
package com.bravirel.app.cc_fund.views.welcome;

class StartPageDelayedTask implements Runnable {
    final StartPageLayout startPage;

    StartPageDelayedTask(StartPageLayout startPageLayout) {
        startPage = startPageLayout;
    }

    @Override
    public void run() {
        if (startPage.logoAnimation != null) {
            startPage.logoAnimation.playAnimation();
        }
    }
}
