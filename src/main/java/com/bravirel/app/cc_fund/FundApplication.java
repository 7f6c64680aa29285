/*
 * Starts the app through TinkerApplication, passing by name the delegate application class and the
 * Tinker loader class.
 */
package com.bravirel.app.cc_fund;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Tinker entry application that delegates to FundApplicationLike.
 */

public class FundApplication extends TinkerApplication {
    public FundApplication() {
        super(7,
                "com.bravirel.app.common.base.FundApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
