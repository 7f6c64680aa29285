/*
 * Ends the image ad by sending WelcomeActivity on to the main screen through gotoMainAndFinish
 * once AdsImageView reports it finished.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.cc_fund.views.welcome.AdsImageView;

class WelcomeAdsImageListener implements AdsImageView.OnAdsFinishedListener {
    final WelcomeActivity welcomeActivity;

    WelcomeAdsImageListener(WelcomeActivity activity) {
        this.welcomeActivity = activity;
    }

    @Override
    public void onFinished() {
        this.welcomeActivity.gotoMainAndFinish();
    }
}
