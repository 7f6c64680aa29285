package com.bravirel.app.cc_fund;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import com.bravirel.app.cc_fund.actions.AccountActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.AccountHandler;
import com.bravirel.app.common.account.UserSession;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Runs a test in the manifest's application (FundApplication) against the stand-in server: the server is started
 * and the server settings are pointed at 127.0.0.1 before the application is created, and the installed package
 * carries a signature, as on a device.
 */
@RunWith(AppTestBase.Runner.class)
@Config(shadows = AppTestBase.SignedPackageManager.class)
public abstract class AppTestBase {

    protected StubServer server;

    /**
     * Robolectric's runner that starts the stand-in server (in the test's class loader) and points the app's server
     * settings at it (again: a test of its own server may have moved them) before the application is created.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Object server = sandbox.bootstrappedClass(StubServer.class).getMethod("shared").invoke(null);
            server.getClass().getMethod("pointAppHere").invoke(server);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }
    }

    /** The package manager of a device: an installed package always has a signature (Robolectric gives it none). */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SignedPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
            PackageInfo installed = getInternalMutablePackageInfo(packageName);
            if (installed != null && installed.signatures == null) {
                installed.signatures = new Signature[] {new Signature("00")};
            }
            return super.getPackageInfo(packageName, flags);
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
