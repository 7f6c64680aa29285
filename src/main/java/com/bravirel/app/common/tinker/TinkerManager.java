/*
 * Keeps the Tinker ApplicationLike in a static field and installs Tinker at most once per process.
 * It can install with the defaults or with the default reporters, the listener, UpgradePatch and
 * TinkerResultService as the result handler. Both install methods share the installed flag, so
 * whichever runs first wins, and later calls only log a warning.
 */
package com.bravirel.app.common.tinker;

import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.UpgradePatchRetry;
import com.tencent.tinker.loader.app.ApplicationLike;

public class TinkerManager {
    private static final String TAG = "Tinker.TinkerManager";

    /**
     * Set only through setApplicationLike; the install methods take their own argument and do not
     * store it here.
     */
    private static ApplicationLike applicationLike = null;
    // guards against installing twice
    private static boolean installed = false;

    public static void setApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getApplicationLike() {
        return applicationLike;
    }
    /**
     * enables or disables patch retry
     * @param isRetryEnable
     */
    public static void setRetryEnabled(boolean isRetryEnable) {
        // Reads the stored ApplicationLike, so setApplicationLike must run before this or the call
        // fails on null.
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(isRetryEnable);
    }


    public static void install(ApplicationLike applicationLike) {//default install
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        TinkerInstaller.install(applicationLike);
        installed = true;
    }

    public static void installWithListeners(ApplicationLike applicationLike) {//install with listeners
        if (installed) {
            TinkerLog.w(TAG, "install tinker, but has installed, ignore");
            return;
        }
        // Passing TinkerResultService.class sends patch outcomes to its onPatchResult.
        TinkerInstaller.install(applicationLike,
                new DefaultLoadReporter(applicationLike.getApplication()),
                new DefaultPatchReporter(applicationLike.getApplication()),
                new DefaultPatchListener(applicationLike.getApplication()),
                TinkerResultService.class,
                new UpgradePatch());

        installed = true;
    }


}
