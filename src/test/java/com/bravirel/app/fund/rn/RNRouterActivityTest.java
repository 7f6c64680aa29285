/*
 * Starts RNRouterActivity and TestReactActivity through their static start methods, rebuilds each
 * from the recorded intent with Robolectric, and inspects the ReactRootView set as its content.
 * The checks cover the JS component name, the page type passed as a property, that the app's
 * modules and view managers are registered, how menu and back keys pass through the React host,
 * and that a missing page type closes the screen.
 */
package com.bravirel.app.fund.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.bravirel.app.cc_fund.AppTestBase;
import com.facebook.react.ReactRootView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The React Native screens open from their start methods with the stand-in host: the "CCFund"
 * component, its page type, the app's modules, and the keys handed to the host.
 */
public class RNRouterActivityTest extends AppTestBase {

    private static ReactRootView rootOf(Activity activity) {
        // Takes the first child of android.R.id.content, so each activity must set the root view
        // as its content.
        return (ReactRootView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void startOpensThePageTypeAndHandsKeysToTheHost() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the calling activity; the next statement turns it into a
        // running activity.
        RNRouterActivity.start(from, PageEnum.TEST_PAGE);
        RNRouterActivity activity =
                Robolectric.buildActivity(RNRouterActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        ReactRootView root = rootOf(activity);
        assertEquals("CCFund", root.getJSModuleName());
        // PageEnum.TEST_PAGE reaches JavaScript as initPageType 2.
        assertEquals(2, root.getAppProperties().getInt("initPageType"));
        assertNotNull(root.getReactInstanceManager().getNativeModule("RHttpUtil"));
        assertNotNull(root.getReactInstanceManager().getViewManager("SwitchButton"));

        // The menu key opens the host's developer menu (off), back goes through the host to the activity.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        // The menu key is consumed without closing the screen.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithoutPageTypeCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        RNRouterActivity.start(from, null);

        // A null page type makes the activity finish during onCreate, so only create is run.
        assertTrue(Robolectric.buildActivity(RNRouterActivity.class, shadowOf(from).getNextStartedActivity())
                .create().get().isFinishing());
    }

    @Test
    public void testScreenShowsTheSameComponent() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TestReactActivity.start(from);
        TestReactActivity activity =
                Robolectric.buildActivity(TestReactActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();

        assertEquals("CCFund", rootOf(activity).getJSModuleName());
    }
}
