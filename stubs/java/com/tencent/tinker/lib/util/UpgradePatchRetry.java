// Stand-in for Tencent Tinker's UpgradePatchRetry: keeps the retry switch.
package com.tencent.tinker.lib.util;

import android.content.Context;

public class UpgradePatchRetry {
    private static UpgradePatchRetry instance;
    private boolean retryEnable;

    /**
     * The context is ignored here; Tinker uses it to locate its patch-retry files.
     */
    public static synchronized UpgradePatchRetry getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradePatchRetry();
        }
        return instance;
    }

    public void setRetryEnable(boolean enable) {
        retryEnable = enable;
    }
}
