/*
 * Decides between the first-launch guide and a fast exit, and starts the guide once the start
 * animation finishes. isSkippable writes the shown marker, so the intro video plays only while
 * that preference is empty.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.app.cc_fund.domain.AdsInfo;
import com.bravirel.app.cc_fund.views.welcome.StartPageLayout;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceStore;
import com.bravirel.app.common.utils.CommonUtil;

class WelcomeStartPageListener implements StartPageLayout.StartPageAnimatorListener {
    final WelcomeActivity welcomeActivity;

    WelcomeStartPageListener(WelcomeActivity activity) {
        this.welcomeActivity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
        // Makes the guide visible and starts it, with the login form fading in.
        welcomeActivity.welcomeLayout.setVisibility(View.VISIBLE);
        welcomeActivity.welcomeLayout.start();
        welcomeActivity.loginLayout.startFadeIn();
    }

    // First launch without a login plays the intro video; otherwise a cached ad is shown or the main screen opens.
    @Override
    public boolean isSkippable() {
        boolean skip = false;
        // The marker stores the version name, but only emptiness is tested, so any stored value
        // skips the video. A logged-in user skips it even on first launch.
        if (TextUtils.isEmpty(PreferenceStore.getCommon().getString("IS_WELCOME_SHOWED")) && !UserSession.getInstance().isLoggedIn()) {
            welcomeActivity.welcomeVideoView.setVisibility(View.VISIBLE);
            welcomeActivity.welcomeVideoView.showVideo();
            PreferenceStore.getCommon().putString("IS_WELCOME_SHOWED", CommonUtil.getVersionName());
            welcomeActivity.bgShaderView.setVisibility(View.VISIBLE);
            welcomeActivity.bgCommonView.animate().alpha(0f).setDuration(2000).start();
        } else {
            skip = true;
            String adsStr = PreferenceStore.getCommon().getString("sp_key_ads_info");
            // A missing ads string, one that fails to parse, or one with no file path goes
            // straight to main. Otherwise showAds runs its own type and expiry checks.
            if (TextUtils.isEmpty(adsStr)) {
                welcomeActivity.gotoMainAndFinish();
            } else {
                AdsInfo adsInfo = AdsInfo.convertToObject(adsStr);
                if (adsInfo != null && !TextUtils.isEmpty(adsInfo.fileSavePath)) {
                    welcomeActivity.showAds(adsInfo);
                } else {
                    welcomeActivity.gotoMainAndFinish();
                }
            }
        }
        // Returns true on both exit paths and false only when the intro video was started.
        return skip;
    }
}
