package com.bravirel.app.common.startup;

import com.bravirel.android.log.RLog;

/**
 * Start-up work that runs once RLog is set up (FundApplicationLike.onCreate).
 */
public class StartupInitializer {

    public static void init() {
        // 拉取日志配置, stored by LogConfigCallback for the next stat and dot calls
        RLog.fetchConfig();
    }
}
