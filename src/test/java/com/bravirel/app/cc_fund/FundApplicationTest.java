/*
 * Checks that the application Robolectric builds from the manifest is FundApplication and that its
 * start-up work ran: the global application, the version name and Fresco.
 */
package com.bravirel.app.cc_fund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.utils.CommonUtil;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The app start: the manifest's application, through the Tinker stand-in, runs FundApplicationLike's inits. */
public class FundApplicationTest extends AppTestBase {

    @Test
    public void theManifestsApplicationRunsEveryInitOfTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FundApplication);
        // The global must be this very instance, not merely one of the same class.
        assertSame(app, AppGlobals.application);
        assertEquals("2.0.0", CommonUtil.getVersionName());
        assertTrue(Fresco.hasBeenInitialized());
    }
}
