/*
 * Sends real HttpRequests through HttpClientUtil.enqueueCall and records the handler's callbacks
 * in a shared three-slot array. A success body must arrive parsed as Cities. An error status must
 * reach onError with its code and server message. Status 10002 must also log the user out and
 * start ShowDialogUtilActivity. Each callback is expected on the main thread.
 */
package com.bravirel.app.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.utils.ShowDialogUtilActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * The envelope rules of HttpClientUtil.parseResponse, through real exchanges of HttpRequest with
 * the stand-in server (which decodes data by sec_level and checks the token).
 */
public class HttpClientUtilTest extends AppTestBase {

    /**
     * Slot 0 holds the parsed result, slot 1 the exception, and slot 2 whether the callback ran on
     * the main looper; a non-null slot 2 marks that a callback happened.
     */
    private final Object[] results = new Object[3];

    /** Sends the request; the handler fills results with data, error and whether it ran on the main thread. */
    private <T> void call(HttpRequest request, HttpResponseHandler<T> handler) throws Exception {
        // Cleared first so a callback from an earlier call cannot end the wait early.
        results[0] = results[1] = results[2] = null;
        HttpClientUtil.enqueueCall(request, handler);
        // Gives up after 10 s, so a missing callback fails on the asserts instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (results[2] == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            // Callbacks posted to Robolectric's paused main looper run only when it is idled, so
            // each turn sleeps for the network and then idles.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Each use below is an anonymous subclass, the {} after the constructor call, which fixes T in
     * its class signature.
     */
    private class Handler<T> extends HttpResponseHandler<T> {
        @Override
        public void onSuccess(T result) {
            results[0] = result;
            results[2] = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        protected void onError(Rong360AppException e) {
            results[1] = e;
            results[2] = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    @Test
    public void successDataArrivesAsDomainClassOnMainThread() throws Exception {
        call(new HttpRequest("appv10/cities"), new Handler<Cities>() {});

        Cities cities = (Cities) results[0];
        assertTrue(cities.hot.get(0).name.length() > 0);
        assertTrue(cities.citys.size() > 1);
        assertEquals(true, results[2]);
    }

    @Test
    public void errorStatusReachesOnErrorWithCodeAndMessage() throws Exception {
        // A three-digit mobile is expected to be refused with code 1 and a server message.
        call(new HttpRequest("appv10/smsvcode").addParams("mobile", "123", "type", "0"), new Handler<String>() {});

        Rong360AppException e = (Rong360AppException) results[1];
        assertEquals(1, e.getCode());
        assertEquals("请输入正确的手机号", e.getServerMsg());
        assertNull(results[0]);
        assertEquals(true, results[2]);
    }

    @Test
    public void status10002LogsTheUserOut() throws Exception {
        // A logged-in session whose ticket is expected to be refused.
        UserSession.getInstance().saveLogin("42", "expired-ticket");
        call(new HttpRequest("appv16/uc"), new Handler<String>() {});

        assertEquals(10002, ((Rong360AppException) results[1]).getCode());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // The notice screen is an activity start that Robolectric records on the application, read
        // back here.
        assertEquals(ShowDialogUtilActivity.class.getName(),
                shadowOf(AppGlobals.application).getNextStartedActivity().getComponent().getClassName());
    }
}
