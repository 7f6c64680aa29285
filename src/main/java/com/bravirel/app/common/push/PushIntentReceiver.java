/*
 * Handles a tap on a push notification: it starts the activity PushNotifier picks for the PushInfo
 * carried in the broadcast, then clears that notification and logs the open.
 */
package com.bravirel.app.common.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bravirel.app.common.domain.PushInfo;

public class PushIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PushInfo pushInfo = intent.getParcelableExtra("bundle_push_info");
        if (pushInfo != null) {
            Intent targetIntent = PushNotifier.buildTargetIntent(context, pushInfo);
            // Null comes back for unknown types and for "1-2" without a logged-in user, and then
            // the notification stays on screen.
            if (targetIntent != null) {
                // NEW_TASK is required because the activity starts from a receiver's context, not
                // from an Activity.
                context.startActivity(targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                PushNotifier.cancelNotification(context, pushInfo);
            }
        }
    }
}
