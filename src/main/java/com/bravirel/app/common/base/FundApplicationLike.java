/*
 * Application delegate loaded through Tinker that sets up the process. onBaseContextAttached
 * installs MultiDex, stores the Application in AppGlobals and installs Tinker; onCreate then
 * initializes the utility, security, UI, logging, image, analytics, push and share libraries. The
 * setup in onCreate runs only when checkIsMainProcess finds this is the app's main process, so
 * other processes of the app start with none of it. The same UUID from CommonUtil goes both to the
 * logger and to the push alias.
 */
package com.bravirel.app.common.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.igexin.sdk.PushManager;
import com.bravirel.android.crypt.Security;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.startup.StartupInitializer;
import com.bravirel.app.common.tinker.TinkerManager;
import com.bravirel.app.common.utils.AppInitUtil;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.UIUtil;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

public class FundApplicationLike extends DefaultApplicationLike {

    public FundApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed first so classes from secondary dex files can be loaded by the
        // steps that follow.
        MultiDex.install(base);
        // Set here, before onCreate, so code that reads AppGlobals.application, such as the
        // preference stores, finds it set from this point on.
        AppGlobals.application = getApplication();
        TinkerManager.setApplicationLike(this);
        TinkerManager.setRetryEnabled(true);
        TinkerManager.installWithListeners(this);
        Tinker.with(getApplication());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        //非主进程，无需启动太多东西
        if (checkIsMainProcess()) {
            // CommonUtil is set up before the following steps read its signature check, UUID and
            // channel.
            CommonUtil.init(getApplication());
            Security.init(this.getApplication(), CommonUtil.isSignatureValid());
            UIUtil.INSTANCE.init(getApplication());
            //日志
            RLog.init(getApplication(), CommonUtil.getUuid(), CommonUtil.isSignatureValid());
            StartupInitializer.init();
            AppInitUtil.init();
            Fresco.initialize(getApplication());

            //友盟统计
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(getApplication(), "YOUR_UMENG_APP_KEY", CommonUtil.getChannelFromApk()));
            // Uncaught-exception capture by analytics is turned on only when the signature check
            // returns false.
            MobclickAgent.setCatchUncaughtExceptions(!CommonUtil.isSignatureValid());

            //push
            PushManager.getInstance().initialize(getApplication());
            // Binds the push alias to the same UUID that was given to RLog above.
            PushManager.getInstance().bindAlias(getApplication(), CommonUtil.getUuid());
            initUmengSocial();
        }
    }


    /**
     * 判断是否为主进程
     */
    private boolean checkIsMainProcess() {
        String currentProcName = CommonUtil.getProcessName(getApplication(), android.os.Process.myPid());
        // A process named exactly after the package is the main one, and an empty or null name
        // also counts as main, so setup still runs when no name is returned; a process named with
        // the package plus ":push" returns false.
        return getApplication().getPackageName().equals(currentProcName) || TextUtils.isEmpty(currentProcName);
    }


    private void initStrictMode() {
        if (CommonUtil.isSignatureValid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedClosableObjects()
                    .detectActivityLeaks()
                    .detectLeakedSqlLiteObjects()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectDiskReads()
                    .detectDiskWrites()
                    .detectNetwork()
                    .penaltyLog()
                    .penaltyDeath()
                    .build());
        }

    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // The delegate is not the Application itself, so callbacks are forwarded to the real
        // Application from getApplication.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    /**
     * 初始化友盟第三方应用库
     */
    private void initUmengSocial() {

        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        UMShareAPI.get(this.getApplication());
    }
}
