/*
 * Runs the main screen under Robolectric: tabs are switched by clicking, and the screens it starts
 * are caught as intents. Results are fed back with receiveResult, as Android does when
 * LoginActivity or the city picker returns. Each test builds one controller, kept in a field and
 * torn down afterwards. A saved Beijing city or a simulated location reading decides the starting
 * city. A login made while the screen is paused is picked up when it resumes.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.prefs.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The main screen: its tabs with the login gate of the rights tab (LoginActivity and its result),
 * the reload on a login change, back, and the location fix that becomes the home city.
 */
public class MainActivityTest extends AppTestBase {

    private static final String PHONE = "13800138000";

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void close() {
        // Each test in this class sets controller, so no null check is needed.
        controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private void openWithCity() {
        controller = openMainInBeijing();
        main = controller.get();
    }

    /**
     * Both location permissions are granted but no location reading is set, which is the case
     * where the screen turns to the city picker.
     */
    private void openWithLocationPermission() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        open();
    }

    /**
     * A tab counts as shown only if a fragment is added under that tag and is visible; a hidden
     * fragment gives false.
     */
    private boolean shown(String tag) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment != null && fragment.isVisible();
    }

    @Test
    public void rightsTabAsksForLoginAndOpensWithItsResult() throws Exception {
        openWithCity();
        // With no user logged in, the rights tab starts LoginActivity for result and does not
        // switch, so the rights fragment is not shown yet.
        main.findViewById(R.id.tab_rights).performClick();
        ShadowActivity.IntentForResult gate = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_LOGIN, gate.requestCode);
        assertFalse(shown("rights_tag"));

        // The login screen runs from the gate's own intent. The phone is typed, the count-down
        // view asks the server for an SMS code, and the code the server stored is typed back;
        // login finishes with RESULT_OK.
        ActivityController<LoginActivity> loginController = Robolectric.buildActivity(LoginActivity.class, gate.intent).setup();
        LoginActivity login = loginController.get();
        ((EditText) login.findViewById(R.id.login_phone_et)).setText(PHONE);
        login.findViewById(R.id.login_count_down_view).performClick();
        waitFor(() -> server.smsCode(PHONE) != null);
        ((EditText) login.findViewById(R.id.login_code_et)).setText(server.smsCode(PHONE));
        login.findViewById(R.id.login_btn_tv).performClick();
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        loginController.pause().stop().destroy();

        // Only once that result reaches the main screen does the rights tab show, with home
        // hidden.
        shadowOf(main).receiveResult(gate.intent, Activity.RESULT_OK, null);
        waitFor(() -> shown("rights_tag"));
        assertFalse(shown("home_tag"));
    }

    @Test
    public void aCancelledLoginAtTheRightsPageShowsHome() throws Exception {
        PreferenceUtil.putString("SELECT_CITY_INFO", "北京_110100");
        Application app = RuntimeEnvironment.getApplication();
        // launchAtPage starts the main screen through the application; that started intent is then
        // built, as when the app opens at the rights page.
        MainActivity.launchAtPage(app, MainActivity.TAB_RIGHTS);
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        main = controller.get();
        ShadowActivity.IntentForResult gate;
        // Other requests for result may come first, so the loop skips them until the login
        // request. A cancelled login then falls back to home.
        do {
            gate = shadowOf(main).getNextStartedActivityForResult();
        } while (gate.requestCode != MainActivity.REQUEST_LOGIN);

        shadowOf(main).receiveResult(gate.intent, Activity.RESULT_CANCELED, null);
        waitFor(() -> shown("home_tag"));
    }

    @Test
    public void aLoginOnAnotherScreenReloadsTheTabs() throws Exception {
        openWithCity();
        main.findViewById(R.id.tab_mine).performClick();
        waitFor(() -> main.findViewById(R.id.login_tv) != null && main.findViewById(R.id.login_tv).getVisibility() == View.VISIBLE);

        // Pausing before the login and resuming after matches leaving for another screen and
        // coming back. On resume the mine tab shows the phone with only its first three and last
        // four digits.
        controller.pause();
        login(PHONE);
        controller.resume();
        TextView phone = (TextView) main.findViewById(R.id.account_phone_tv);
        waitFor(() -> phone.getVisibility() == View.VISIBLE);
        assertEquals("138****8000", phone.getText().toString());
    }

    @Test
    public void backSendsTheAppToTheBackground() {
        openWithCity();
        // Back does not finish the activity; it moves the task to the background.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
    }

    @Test
    public void theLocationFixBecomesTheHomeCity() throws Exception {
        // A location in Chengdu is saved as the home city, and since a city is then known, no
        // screen is started.
        locateAt(30.6, 104.1);
        open();

        waitFor(() -> "成都_510100".equals(PreferenceUtil.getString("SELECT_CITY_INFO")));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutAFixNorACityTheCityPickerOpens() throws Exception {
        openWithLocationPermission();
        ShadowActivity.IntentForResult[] picker = new ShadowActivity.IntentForResult[1];
        // The assignment inside the lambda keeps the request, because
        // getNextStartedActivityForResult removes it from the queue.
        waitFor(() -> (picker[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(SelectCityActivity.class.getName(), picker[0].intent.getComponent().getClassName());
        assertEquals(MainActivity.REQUEST_SELECT_CITY, picker[0].requestCode);
    }
}
