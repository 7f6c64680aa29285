package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.AdsInfo;
import com.bravirel.app.cc_fund.services.FundWorkService;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceStore;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;


import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/**
 * The launcher: the first launch (intro video, guide pages, welcome login form), a later launch
 * (cached splash ad or straight to the main screen) and the login on the welcome form.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WelcomeActivityTest extends AppTestBase {

    private static final String PHONE = "13800138000";

    private ActivityController<WelcomeActivity> controller;
    private WelcomeActivity welcome;

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        controller = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup();
        welcome = controller.get();
    }

    private void laterLaunchWithAd(String expireTime) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ads/ad.png");
        file.getParentFile().mkdirs();
        try (InputStream served = new URL(server.host() + "/img/ad.png").openStream()) {
            Files.write(file.toPath(), served.readAllBytes());
        }
        AdsInfo ad = new AdsInfo();
        ad.screen_type = "1";
        ad.screen_sec = "5";
        ad.screen_expire_time = expireTime;
        ad.fileSavePath = file.getPath();
        PreferenceStore.getCommon().putString("IS_WELCOME_SHOWED", "2.0.0");
        PreferenceStore.getCommon().putString("sp_key_ads_info", ad.getAdsInfoString());
        launch();
    }

    /** The activity the welcome screen handed over to, once it finished by itself. */
    private String handedOverTo() throws InterruptedException {
        waitFor(() -> welcome.isFinishing());
        Intent service = shadowOf(welcome).getNextStartedService();
        while (!FundWorkService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(welcome).getNextStartedService();
        }
        assertEquals(FundWorkService.ACTION_GET_ADS_INFO, service.getAction());
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    /** Waits for the first-launch login form, opens it, asks the server for a code and returns it. */
    private String openFormAndRequestCode() throws InterruptedException {
        View button = welcome.findViewById(R.id.login_btn_tv);
        waitFor(() -> welcome.loginLayout.getVisibility() == View.VISIBLE);
        button.performClick();
        waitFor(button::isEnabled);
        ((EditText) welcome.findViewById(R.id.login_phone_et)).setText(PHONE);
        welcome.findViewById(R.id.login_count_down_view).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);
        return server.smsCode(PHONE);
    }

    private void submitCode(String code) {
        ((EditText) welcome.findViewById(R.id.login_code_et)).setText(code);
        welcome.findViewById(R.id.login_btn_tv).performClick();
    }

    @Test
    public void firstLaunchPlaysTheIntroThenShowsTheGuidePagesAndTheLoginForm() throws Exception {
        launch();
        waitFor(() -> welcome.loginLayout.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, welcome.welcomeVideoView.getVisibility());
        assertEquals(View.VISIBLE, welcome.welcomeLayout.getVisibility());
        assertEquals("2.0.0", PreferenceStore.getCommon().getString("IS_WELCOME_SHOWED"));
        assertEquals("登录", ((TextView) welcome.findViewById(R.id.login_btn_tv)).getText().toString());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.login_change_account).getVisibility());
        // the start ping of a first open was answered
        waitFor(() -> PreferenceStore.getCommon().getString("key_push_state") != null);
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void enterWithoutLoginOpensTheMainScreen() throws Exception {
        launch();
        waitFor(() -> welcome.loginLayout.getVisibility() == View.VISIBLE);
        welcome.findViewById(R.id.login_change_account).performClick();
        assertEquals(MainActivity.class.getName(), handedOverTo());
    }

    @Test
    public void laterLaunchWithoutAdGoesStraightToTheMainScreen() throws Exception {
        PreferenceStore.getCommon().putString("IS_WELCOME_SHOWED", "2.0.0");
        launch();
        assertEquals(MainActivity.class.getName(), handedOverTo());
        assertEquals(View.GONE, welcome.welcomeVideoView.getVisibility());
    }

    @Test
    public void laterLaunchShowsTheCachedAdForItsSeconds() throws Exception {
        laterLaunchWithAd(String.valueOf(System.currentTimeMillis() / 1000 + 3600));
        View ad = welcome.findViewById(R.id.welcome_ads_iv);
        waitFor(() -> ad.getVisibility() == View.VISIBLE);
        long shown = SystemClock.uptimeMillis();
        // the served picture (data.json: ad.png is #2E7BE6) is drawn in the window where the ad view is
        int[] at = new int[2];
        ad.getLocationInWindow(at);
        View window = welcome.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor(() -> {
            window.draw(new Canvas(drawn));
            return drawn.getPixel(at[0] + ad.getWidth() / 2, at[1] + ad.getHeight() / 2) == 0xFF2E7BE6;
        });

        assertEquals(MainActivity.class.getName(), handedOverTo());
        assertTrue(SystemClock.uptimeMillis() - shown >= 4900);
    }

    @Test
    public void expiredAdIsDeletedAndTheMainScreenOpens() throws Exception {
        laterLaunchWithAd(String.valueOf(System.currentTimeMillis() / 1000 - 60));
        assertEquals(MainActivity.class.getName(), handedOverTo());
        assertFalse(new File(RuntimeEnvironment.getApplication().getFilesDir(), "ads/ad.png").exists());
        assertEquals(View.GONE, welcome.findViewById(R.id.welcome_ads_iv).getVisibility());
    }

    @Test
    public void loginWithTheCodeTheServerSentOpensTheMainScreen() throws Exception {
        launch();
        submitCode(openFormAndRequestCode());
        assertEquals(MainActivity.class.getName(), handedOverTo());
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void wrongCodeIsReportedAndTheFormStays() throws Exception {
        launch();
        String code = openFormAndRequestCode();
        submitCode(code.equals("000000") ? "111111" : "000000");
        waitFor(() -> toast() != null);
        assertEquals("验证码错误", toast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertFalse(welcome.isFinishing());
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.login_code_et).getVisibility());
    }
}
