/*
 * Ends the video ad by sending WelcomeActivity on to the main screen through gotoMainAndFinish
 * once AdsVideoView reports it finished.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.cc_fund.views.welcome.AdsVideoView;

class WelcomeAdsVideoListener implements AdsVideoView.OnVideoFinishedListener {
    final WelcomeActivity welcomeActivity;

    WelcomeAdsVideoListener(WelcomeActivity activity) {
        this.welcomeActivity = activity;
    }

    @Override
    public void onFinished() {
        this.welcomeActivity.gotoMainAndFinish();
    }
}
