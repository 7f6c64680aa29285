/*
 * Launch screen that plays a start animation, then branches. One path shows guide pages with a
 * phone-code login form; the other skips them and shows a cached ad or opens the main screen.
 * WelcomeStartPageListener.isSkippable makes that choice. The exits in this package go through
 * gotoMainAndFinish, which also asks FundWorkService for ad info. Listener classes reach into the
 * package-private fields here, so those fields are assigned in onCreate before the start animation
 * begins.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.AccountActions;
import com.bravirel.app.cc_fund.controllers.fragments.WelcomeFragment;
import com.bravirel.app.cc_fund.domain.AdsInfo;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.AccountHandler;
import com.bravirel.app.cc_fund.services.FundWorkService;
import com.bravirel.app.cc_fund.views.account.LoginLayout;
import com.bravirel.app.cc_fund.views.welcome.AdsImageView;
import com.bravirel.app.cc_fund.views.welcome.AdsVideoView;
import com.bravirel.app.cc_fund.views.welcome.StartPageLayout;
import com.bravirel.app.cc_fund.views.welcome.WelcomeLayout;
import com.bravirel.app.cc_fund.views.welcome.WelcomeVideoView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseActivity {
    /**
     * Same text as the preference key that WelcomeStartPageListener spells out literally; the two
     * must stay equal.
     */
    private static final String WELCOME_SHOWED_KEY = "IS_WELCOME_SHOWED";

    WelcomeVideoView welcomeVideoView;
    private StartPageLayout startPageLayout;
    /**
     * Created by the field initializer, so it exists before onCreate attaches it to loginLayout.
     */
    private LoginLayout.LoginListener loginListener = new WelcomeLoginListener(this);
    WelcomeLayout welcomeLayout;
    LoginLayout loginLayout;
    private AdsImageView adsImageView;
    private AdsVideoView adsVideoView;
    View bgShaderView;
    View bgCommonView;
    /**
     * Registered with the AccountHandler singleton in onCreate and removed in onDestroy. Without
     * the removal, the singleton would keep this activity reachable after it is gone.
     */
    private AccountHandler.LoginListener userLoginListener = new WelcomeUserLoginListener(this);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        startPageLayout = (StartPageLayout) findViewById(R.id.welcome_start_page_layout);
        welcomeVideoView = (WelcomeVideoView) findViewById(R.id.welcome_video_view);
        welcomeLayout = (WelcomeLayout) findViewById(R.id.welcome_layout);
        loginLayout = (LoginLayout) findViewById(R.id.welcome_login_layout);
        bgShaderView = findViewById(R.id.bg_shader_view);
        bgCommonView = findViewById(R.id.bg_common_view);

        // Guide pages are set before the start animation runs, because
        // WelcomeStartPageListener.onFinish makes welcomeLayout visible and starts it.
        welcomeLayout.setAds(this.getSupportFragmentManager(), createGuidePages());
        // Registering first puts userLoginListener in place before the account actions below are
        // posted.
        AccountHandler.getInstance().addListener(userLoginListener);
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_START);
        RLog.statKeyValues("fund_guide", "page_start", new String[0]);
        loginLayout.setLoginLayoutListener(loginListener);
        // The start-page listener must be set before start(), because its callbacks decide whether
        // the guide or the ads path follows.
        startPageLayout.setStartPageAnimatorListener(new WelcomeStartPageListener(this));
        startPageLayout.start();
        setupKeyboardListener();
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_CHECK_HOTFIX);
    }

    /**
     * Null or invalid-type data goes straight to the main screen. Expired data has its cached file
     * deleted, then also goes to main. Otherwise the video, start page and login views are hidden.
     * A screen_type of 1 or 2 shows the image ad and 3 plays the video ad; both listeners call
     * gotoMainAndFinish when the ad ends. Any other screen_type shows neither ad and stays on this
     * screen.
     */
    void showAds(AdsInfo data) {
        if (data != null && data.isValidType()) {
            if (data.isExpireTime()) {
                File file = new File(data.fileSavePath);
                if (file.exists()) {
                    file.delete();
                }
                gotoMainAndFinish();
            } else {
                welcomeVideoView.setVisibility(View.GONE);
                startPageLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.GONE);
                if ("1".equals(data.screen_type) || "2".equals(data.screen_type)) {
                    adsImageView = (AdsImageView) this.findViewById(R.id.welcome_ads_iv);
                    adsImageView.show(data, new WelcomeAdsImageListener(this));
                } else if ("3".equals(data.screen_type)) {
                    // adsVideoView stays null until a video ad plays, so the lifecycle methods
                    // check it before use.
                    adsVideoView = (AdsVideoView) this.findViewById(R.id.welcome_ads_video);
                    adsVideoView.play(data, new WelcomeAdsVideoListener(this));
                }
            }
        } else {
            gotoMainAndFinish();
        }

    }

    /**
     * Sends action_get_ads_info to FundWorkService. Nothing in this class waits for a reply;
     * isSkippable reads cached ad info from the sp_key_ads_info preference.
     */
    private void fetchAdsInfo() {
        Intent i = new Intent(this, FundWorkService.class);
        i.setAction("action_get_ads_info");
        startService(i);
    }

    /**
     * Starts the ad-info request, opens the main screen, then finishes, so back from the main
     * screen does not return here.
     */
    final void gotoMainAndFinish() {
        fetchAdsInfo();
        MainActivity.launchDefault(this);
        finish();
    }

    /**
     * Stops any video and unregisters userLoginListener before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (welcomeVideoView != null) {
            welcomeVideoView.hideVideo();
        }
        if (adsVideoView != null) {
            adsVideoView.stopAndHide();
        }
        AccountHandler.getInstance().removeListener(userLoginListener);
        super.onDestroy();
    }

    /**
     * Three guide pages, each pairing an animation asset path with a title and a content string.
     * The list order is the order handed to setAds.
     */
    private List<WelcomeFragment> createGuidePages() {
        List<WelcomeFragment> pages = new ArrayList<>();
        pages.add(WelcomeFragment.newInstance("AE/guidance_icon1.json", getString(R.string.welcome_fragment_title1), getString(R.string.welcome_fragment_content1)));
        pages.add(WelcomeFragment.newInstance("AE/guidance_icon2.json", getString(R.string.welcome_fragment_title2), getString(R.string.welcome_fragment_content2)));
        pages.add(WelcomeFragment.newInstance("AE/guidance_icon3.json", getString(R.string.welcome_fragment_title3), getString(R.string.welcome_fragment_content3)));
        return pages;
    }

    /**
     * Last keyboard state seen by WelcomeGlobalLayoutListener. It starts false, so the first
     * layout pass with the keyboard up triggers one animation.
     */
    boolean keyboardShown;

    private void setupKeyboardListener() {

        final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new WelcomeGlobalLayoutListener(this,activityRootView));
    }

    // The soft keyboard counts as shown when it covers more than 100dp of the root view.
    boolean isKeyboardVisible(View rootView) {
        final Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);

        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // Height hidden below the visible frame. E.g. a root bottom of 1920 and a visible bottom
        // of 1200 give 720 px; at density 2.0 the threshold is 200 px, so the keyboard counts as
        // shown.
        int keyboardHeight = rootView.getBottom() - r.bottom;
        boolean isVisible = keyboardHeight > (100 * dm.density);
        return isVisible;
    }

    /**
     * Resumes whichever videos exist and reports the resume to the analytics agent; onPause pauses
     * them the same way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (welcomeVideoView != null) {
            welcomeVideoView.resumeVideo();
        }
        if (adsVideoView != null) {
            adsVideoView.resumeFromSaved();
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (welcomeVideoView != null) {
            welcomeVideoView.pauseVideo();
        }
        if (adsVideoView != null) {
            adsVideoView.pauseAndSave();
        }
        MobclickAgent.onPause(this);
    }
}
