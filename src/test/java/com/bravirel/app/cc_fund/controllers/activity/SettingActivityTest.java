/*
 * Opens the settings screen through open(), which keeps the controller in a field so each test can
 * tear it down. open also waits for the latest dialog to close before any check. The push test
 * flips the switch, then reads the setting back with its own HttpClientUtil call to confirm the
 * server kept it. The logout test confirms through a dialog and expects the session cleared and
 * the main screen started. The logged-out test checks the version text and the about-us intent.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.SettingData;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.prefs.PreferenceStore;
import com.bravirel.app.common.ui.view.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings against the stand-in server: the push switch (appv10/setting, appv10/changepush),
 * about us, the version and logout (appv10/logout).
 */
public class SettingActivityTest extends AppTestBase {

    private ActivityController<SettingActivity> controller;

    private SettingActivity open() throws Exception {
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        // The latest dialog is read without a null check, so this requires the screen to have
        // shown a dialog while loading.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return controller.get();
    }

    @Test
    public void pushSwitchChangeIsKeptByTheServer() throws Exception {
        login("13800138000");
        SettingActivity activity = open();
        SwitchButton pushSwitch = (SwitchButton) activity.findViewById(R.id.push_switch_btn);
        // The seeded account starts with push on.
        assertTrue(pushSwitch.isChecked());

        activity.findViewById(R.id.setting_push_tv).performClick();
        // The wait treats a re-enabled label together with an unchecked switch as the end of the
        // change request.
        waitFor(() -> !pushSwitch.isChecked() && activity.findViewById(R.id.setting_push_tv).isEnabled());

        // Locally the off state is stored as "2"; "1" is the default read when nothing was stored.
        assertEquals("2", PreferenceStore.getCommon().getStringOrDefault("key_push_state", "1"));
        // A one-element array lets the anonymous handler hand its result out to the enclosing
        // test.
        SettingData[] kept = new SettingData[1];
        HttpClientUtil.enqueueCall(new HttpRequest("appv10/setting"), new HttpResponseHandler<SettingData>() {
            @Override
            public void onSuccess(SettingData result) {
                kept[0] = result;
            }

            // Errors are ignored, so the wait below would never see a result.
            @Override
            protected void onError(Rong360AppException e) {
            }
        });
        waitFor(() -> kept[0] != null);
        // The server's stored pushStatus matches the local "2".
        assertEquals("2", kept[0].pushStatus);
        controller.pause().stop().destroy();
    }

    @Test
    public void logoutReturnsToMainLoggedOut() throws Exception {
        login("13800138000");
        SettingActivity activity = open();

        activity.findViewById(R.id.setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // The screen finishes only after the logout completes, so the test waits instead of
        // asserting at once.
        waitFor(activity::isFinishing);

        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void loggedOutSettingsShowVersionAndOpenAboutUs() throws Exception {
        SettingActivity activity = open();

        // With nobody logged in, the logout row is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.setting_logout).getVisibility());
        // The version text is the app's bare version name.
        assertEquals("2.0.0", ((TextView) activity.findViewById(R.id.setting_version_code)).getText().toString());
        activity.findViewById(R.id.setting_about_us_tv).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // About us opens the in-app browser at the server's about page, passed under url_extra.
        assertEquals(server.host() + "/page/about.html", about.getStringExtra("url_extra"));
        controller.pause().stop().destroy();
    }
}
