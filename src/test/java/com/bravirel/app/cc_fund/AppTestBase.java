package com.bravirel.app.cc_fund;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Looper;

import com.bravirel.app.cc_fund.actions.AccountActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.AccountHandler;
import com.bravirel.app.common.account.UserSession;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs a test in the manifest's application against the stand-in server: the server settings are
 * pointed at 127.0.0.1 and the package is given a signature before FundApplication starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppTestBase.TestApplication.class)
public abstract class AppTestBase {

    protected StubServer server;

    /** FundApplication as installed: signed, with the server settings set before its classes load. */
    public static class TestApplication extends FundApplication {
        @Override
        public void onCreate() {
            try {
                StubServer.shared();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                    new Signature[] {new Signature("00")};
            super.onCreate();
        }
    }

    @Before
    public void resetServer() throws IOException {
        server = StubServer.shared();
        server.reset();
    }

    /** Logs in through AccountHandler (SMS code, then login and profile sync) with the code the server sent. */
    protected void login(String mobile) throws InterruptedException {
        AccountHandler.getInstance();
        ActionEventBus.getInstance().postAction(AccountActions.class, 2, "string_phone", mobile);
        waitFor(() -> server.smsCode(mobile) != null);
        ActionEventBus.getInstance().postAction(AccountActions.class, 3, "string_phone", mobile, "string_code", server.smsCode(mobile));
        waitFor(() -> UserSession.getInstance().isLoggedIn());
    }

    /** Runs the main looper (answers of the server are posted to it) until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
