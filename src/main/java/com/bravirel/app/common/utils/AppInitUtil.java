package com.bravirel.app.common.utils;

import com.bravirel.android.log.SensorsTracker;
import com.bravirel.app.common.base.AppGlobals;

/**
 * Start-up work of the main process (FundApplicationLike.onCreate).
 */
public class AppInitUtil {

    public static void init() {
        SensorsTracker.init(AppGlobals.application);
    }
}
