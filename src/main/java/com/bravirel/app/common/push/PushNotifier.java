/*
 * Turns a PushInfo into a system notification and routes the tap on it. showNotification logs the
 * arrival and maps the type to a fixed notification id, and only "1-1", "1-2", "2-1" and "2-2" get
 * one. It then posts a notification whose tap broadcasts the PushInfo to PushIntentReceiver. That
 * receiver calls buildTargetIntent to pick the activity, then cancelNotification to clear the
 * notification by the same id and log the open. Because each type has one fixed id, a new push of
 * a type replaces the last one shown for that type.
 */
package com.bravirel.app.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.R;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.domain.PushInfo;

public class PushNotifier {

    public static void showNotification(Context context, PushInfo pushInfo) {
        // Arrival is logged before the type filter, so pushes of unknown types are counted even
        // though they are never shown.
        logPushTaken(pushInfo);//记录从push接收过来，即到达push的数量
        if (!assignNotificationId(pushInfo)) {
            return;
        }
        String title = pushInfo.title;
        // The body text is the push title, while the Builder path shows a fixed app name as the
        // heading.
        String msg = pushInfo.title;
        int icon = R.drawable.img_logo;

        long when = System.currentTimeMillis();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, PushIntentReceiver.class);
        intent.putExtra("bundle_push_info", pushInfo);

        // The request code comes from uptime so that each notification gets its own PendingIntent;
        // with FLAG_UPDATE_CURRENT a shared code would overwrite the PushInfo extra of an earlier
        // notification.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context,
                (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // Notification.Builder exists only from API 11, so older devices fill the Notification
        // fields directly.
        if(Build.VERSION.SDK_INT < 11) {
            Notification notification = new Notification();

            notification.icon = icon;
            notification.tickerText = title;
            notification.when = when;
            // Green LED, on for 300 ms and off for 1000 ms; the vibrate pattern below waits 0 ms,
            // buzzes 100 ms, pauses 200 ms and buzzes 300 ms.
            notification.ledARGB = 0xFF00FF00;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1000;
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.vibrate = new long[] {0, 100, 200, 300};
            notification.contentIntent = contentIntent;
            nm.notify(pushInfo.notificationId, notification);
        } else {
            Notification notification;
            Notification.Builder notificationBuilder = new Notification.Builder(context);
            notificationBuilder.setContentTitle("查查公积金");
            notificationBuilder.setContentText(msg);
            notificationBuilder.setContentIntent(contentIntent);
            notificationBuilder.setTicker(title);
            notificationBuilder.setSmallIcon(icon);
            notificationBuilder.setWhen(when);
            notificationBuilder.setVibrate(new long[] {0, 100, 200, 300});
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setLights(0xFF00FF00, 300, 1000);//LED
            // build() exists only from API 16; getNotification() gives the same result on API 11
            // to 15.
            if (Build.VERSION.SDK_INT < 16) {
                notification = notificationBuilder.getNotification();
            } else {
                notification = notificationBuilder.build();
            }
            // The default sound is added after building because the builder is given no sound of
            // its own.
            notification.defaults |= Notification.DEFAULT_SOUND;//bell

            nm.notify(pushInfo.notificationId, notification);
        }
    }



    /**
     * 记录从push接收过来的数量
     * @param pushInfo
     */
    private static void logPushTaken(PushInfo pushInfo) {
        String taskType = pushInfo.type;

        if (taskType != null) {
            RLog.statKeyValues("push_take", "push_take", new String[]{"type", taskType});
        }
    }

    /**
     * Maps the type to its id ("1-1" to 9111, "1-2" to 9112, "2-1" to 9121, "2-2" to 9122) and
     * stores it on pushInfo for later cancelling. It returns false for any other type, and
     * showNotification then posts nothing.
     */
    private static boolean assignNotificationId(PushInfo pushInfo) {
        int notificationId = 0;
        if("1-1".equals(pushInfo.type)){
            try {
                notificationId = Integer.parseInt("9111");
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
                notificationId = 0;
            }
        } else if("1-2".equals(pushInfo.type)){
            try {
                notificationId = Integer.parseInt("9112");
            } catch (Exception ne) {
                ne.printStackTrace();
                notificationId = 0;
            }
        } else if("2-1".equals(pushInfo.type)) {
            try {
                notificationId = Integer.parseInt("9121");
            } catch (Exception ne) {
                ne.printStackTrace();
                notificationId = 0;
            }
        } else if("2-2".equals(pushInfo.type)) {
            try {
                notificationId = Integer.parseInt("9122");
            } catch (Exception ne) {
                ne.printStackTrace();
                notificationId = 0;
            }
        } else {
            return false;
        }
        pushInfo.notificationId = notificationId;
        return notificationId > 0;
    }

    /**
     * Targets are named by class-name strings, so the activities are resolved at run time in the
     * app's package. "1-2" needs a logged-in session and passes aid as "account_id", and "2-1"
     * passes the push url as "url_extra".
     */
    public static Intent buildTargetIntent(Context context, PushInfo pushInfo) {
        Intent intent = null;
        if("1-1".equals(pushInfo.type)){
            intent = new Intent( );
            intent.setClassName(context, "com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity");
        } else if("1-2".equals(pushInfo.type)){
            if(UserSession.getInstance().isLoggedIn()) {
                intent = new Intent( );
                intent.setClassName(context, "com.bravirel.app.cc_fund.controllers.activity.FundSearchResultActivity");
                intent.putExtra("account_id",pushInfo.aid);
            }
        } else if("2-1".equals(pushInfo.type)) {
            intent = new Intent( );
            intent.setClassName(context, "com.bravirel.app.cc_fund.controllers.activity.WebViewActivity");
            intent.putExtra("url_extra",pushInfo.url);
        } else if("2-2".equals(pushInfo.type)) {
            intent = new Intent( );
            intent.setClassName(context, "com.bravirel.app.cc_fund.controllers.activity.MyQuestionsActivity");
        } else {
            return null;
        }

        // intent is null here only for "1-2" without a login; every intent returned carries the
        // PushInfo and the come_from_notification flag.
        if (intent != null) {
            intent.putExtra("bundle_push_info", pushInfo);
            intent.putExtra("come_from_notification", true);
        }
        return intent;
    }

    /**
     * 首先进入启动界面
     * @param context
     * @param pushInfo
     * @return
     */
    public static Intent buildWelcomeIntent(Context context, PushInfo pushInfo) {
        // Carries the PushInfo under the same key as buildTargetIntent but without the
        // come_from_notification flag.
        return new Intent().setClassName(context, "com.bravirel.app.cc_fund.controllers.activity.WelcomeActivity")
                .putExtra("bundle_push_info", pushInfo);
    }

    /**
     * Cancels by the notificationId that assignNotificationId stored, so it needs the PushInfo
     * that went into the notification's intent.
     */
    public static void cancelNotification(Context context, PushInfo pushInfo) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(pushInfo.notificationId);
        //用户点开通知的意味
        String taskType = pushInfo.type;
        if(taskType != null) {
            RLog.statKeyValues("push_on", "push_on", new String[]{"type", taskType});
        }
    }

}
