package com.bravirel.app.common.tinker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.utils.CommonUtil;

/**
 * Whether the app is out of sight, and a one-shot watch for the screen turning off: the two
 * moments a patched process may be restarted without the user noticing.
 */
public class AppStateUtil {

    public static boolean isBackground() {
        return CommonUtil.isAppInBackground(AppGlobals.application);
    }

    /**
     * Registers itself on construction; calls the listener at the first screen-off, then stops
     * watching.
     */
    public static class ScreenWatcher extends BroadcastReceiver {
        private final Context context;
        private final OnScreenOffListener listener;

        public ScreenWatcher(Context context, OnScreenOffListener listener) {
            this.context = context;
            this.listener = listener;
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                this.context.unregisterReceiver(this);
                listener.onScreenOff();
            }
        }

        public interface OnScreenOffListener {
            void onScreenOff();
        }
    }
}
