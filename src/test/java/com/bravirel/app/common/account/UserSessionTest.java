/*
 * Saves a login and an account id through the UserSession singleton. It then creates fresh
 * UserSession instances that must read the same values back. After logout, a fresh instance must
 * report logged out with empty user and account ids.
 */
package com.bravirel.app.common.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravirel.app.common.base.AppGlobals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The login is kept in the preferences: a new session object (as after a restart) finds it, and
 * logout drops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionTest {

    @Before
    public void setUp() {
        // Set before any UserSession call, since this test uses a plain Application rather than
        // AppTestBase.
        AppGlobals.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void loginIsRestoredByANewSessionAndLogoutDropsIt() {
        UserSession.getInstance().saveLogin("10086", "ticket-1");
        UserSession.getInstance().setAccountId("acc-7");

        // A new instance, not getInstance, so the values can only come from what saveLogin and
        // setAccountId stored.
        UserSession restarted = new UserSession();
        assertTrue(restarted.isLoggedIn());
        assertEquals("10086", restarted.getUid());
        assertEquals("ticket-1", restarted.getTicket());
        assertEquals("acc-7", restarted.getCurrentAccountId());

        // Logout goes through the singleton; the check is again made on a fresh instance.
        UserSession.getInstance().logout();
        UserSession afterLogout = new UserSession();
        assertFalse(afterLogout.isLogin());
        assertEquals("", afterLogout.getUserId());
        assertEquals("", afterLogout.getAccountId());
    }
}
