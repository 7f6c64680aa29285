/*
 * Simulates incoming push broadcasts and checks the notification each payload type produces and
 * where tapping it leads. push sends the broadcast, idles the main looper so the receiver runs,
 * and returns the notification posted under a given id. tap fires the notification's contentIntent
 * and returns the activity that started. Each known type has its own id and target screen. An
 * account push tapped while logged out starts nothing and stays posted, and an unknown type posts
 * nothing.
 */
package com.bravirel.app.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.controllers.activity.FundSearchResultActivity;
import com.bravirel.app.cc_fund.controllers.activity.MyQuestionsActivity;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.charset.StandardCharsets;

/**
 * A push of the SDK's broadcast becomes a notification of its type; its tap goes through
 * PushIntentReceiver to the screen of that type.
 */
public class PushNotifierTest extends AppTestBase {
    private Application app;
    private ShadowNotificationManager notifications;

    @Before
    public void notifications() {
        app = RuntimeEnvironment.getApplication();
        // The shadow of the system NotificationManager lists what was posted and cancelled.
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** What the Getui SDK broadcasts for a pass-through message. */
    private Notification push(String payload, int id) {
        // The JSON payload goes as UTF-8 bytes in the payload extra, beside action 10001 and task
        // and message ids.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.YOUR_GETUI_APPID").putExtra("action", 10001)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)).putExtra("taskid", "t1").putExtra("messageid", "m1"));
        shadowOf(Looper.getMainLooper()).idle();
        // The id is fixed by the push type, so the caller passes the id it expects.
        return notifications.getNotification(id);
    }

    private Intent tap(Notification notification) throws Exception {
        // Idling after the send lets whatever the PendingIntent reaches run before the started
        // activity is read.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachTypeNotifiesAndItsTapOpensItsScreen() throws Exception {
        // The account type only opens its screen when logged in; the logged-out test below covers
        // the other case.
        login("13800138000");
        // Each row holds the type, its expected notification id and the screen a tap should open;
        // for example, 1-2 is posted as 9112 and opens FundSearchResultActivity.
        Object[][] types = {
                {"1-1", 9111, SelectCityActivity.class},
                {"1-2", 9112, FundSearchResultActivity.class},
                {"2-1", 9121, WebViewActivity.class},
                {"2-2", 9122, MyQuestionsActivity.class}};
        for (Object[] type : types) {
            int id = (Integer) type[1];
            Notification notification = push("{\"type\":\"" + type[0] + "\",\"title\":\"公积金到账\",\"aid\":\"bj_1001\","
                    + "\"url\":\"" + server.host() + "/page/help.html\"}", id);
            assertNotNull((String) type[0], notification);
            // The payload's title is shown as the notification text.
            assertEquals("公积金到账", notification.extras.getString(Notification.EXTRA_TEXT));

            Intent opened = tap(notification);
            assertEquals(((Class<?>) type[2]).getName(), opened.getComponent().getClassName());
            // The tap cancels the notification.
            assertNull(notifications.getNotification(id));
            // Only these two types carry extras checked here: aid arrives as account_id, and url
            // as url_extra.
            if ("1-2".equals(type[0])) {
                assertEquals("bj_1001", opened.getStringExtra("account_id"));
            } else if ("2-1".equals(type[0])) {
                assertEquals(server.host() + "/page/help.html", opened.getStringExtra("url_extra"));
            }
        }
    }

    @Test
    public void accountPushTappedLoggedOutOpensNothingAndStays() throws Exception {
        Notification notification = push("{\"type\":\"1-2\",\"title\":\"公积金到账\",\"aid\":\"bj_1001\"}", 9112);

        // No login was made in this test, so the tap must start nothing and leave the notification
        // posted.
        assertNull(tap(notification));
        assertNotNull(notifications.getNotification(9112));
    }

    @Test
    public void unknownTypeShowsNothing() {
        // The id only satisfies push; the check is the total count.
        push("{\"type\":\"3-1\",\"title\":\"x\"}", 0);
        assertEquals(0, notifications.size());
    }
}
