package com.bravirel.app.cc_fund;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.cc_fund.actions.AccountActions;
import com.bravirel.app.cc_fund.controllers.activity.MainActivity;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.AccountHandler;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.downloads.manager.DownloadController;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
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
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_SEND_CODE, "string_phone", mobile);
        waitFor(() -> server.smsCode(mobile) != null);
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_LOGIN_BY_CODE, "string_phone", mobile, "string_code", server.smsCode(mobile));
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

    /** Sends a request to the server as the app does, and waits for its success. */
    protected static void send(HttpRequest request) throws InterruptedException {
        boolean[] done = new boolean[1];
        HttpClientUtil.enqueueCall(request, new HttpResponseHandler<String>() {
            @Override
            public void onSuccess(String result) {
                done[0] = true;
            }

            @Override
            protected void onError(Rong360AppException e) {
            }
        });
        waitFor(() -> done[0]);
    }

    /** MainActivity for the city chosen before (Beijing), with the activities it starts by itself (permission) cleared. */
    protected static ActivityController<MainActivity> openMainInBeijing() {
        PreferenceUtil.putString("SELECT_CITY_INFO", "北京_110100");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    /** Taps the rights tab of the main screen and waits for the rights; drops what the main screen started by itself. */
    protected static void showRightsTab(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.tab_rights).performClick();
        waitFor(() -> main.findViewById(R.id.tips_layout) != null
                && main.findViewById(R.id.tips_layout).getVisibility() == View.VISIBLE);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen itself started (city picker, upgrade)
        }
    }

    /** The downloader is a process singleton; each test has its own application, so it gets a new one. */
    protected static void dropDownloadController() throws ReflectiveOperationException {
        Field instance = DownloadController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Waits for the app to start a service of the given class (passing over others), and returns its intent. */
    protected static Intent startedService(Class<?> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && type.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }

    /** The phone is at the given place, and the app may read it. */
    protected static void locateAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** The text of the app's latest toast, after what the main looper had to do. */
    protected static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /** A finger tap at (x, y) in the view. */
    protected static void tap(View view, float x, float y) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The phone's contacts: one. */
    public static class OneContact extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {"王芳", "13600136000"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
