/*
 * Gives subclasses one lazily opened FundDatabaseHelper built on the application context, using
 * double-checked locking on a volatile field.
 */
package com.bravirel.app.cc_fund.database;

import com.bravirel.app.common.base.AppGlobals;

public abstract class FundDatabaseHolder {

    private volatile FundDatabaseHelper cacheDatabase = null;

    protected FundDatabaseHelper getHelper() {
        if (cacheDatabase == null) {
            synchronized (FundDatabaseHolder.class) {
                // The second null check, made under the lock, stops two threads from both creating
                // a helper.
                if (cacheDatabase == null) {
                    cacheDatabase = new FundDatabaseHelper(AppGlobals.application);
                }
            }
        }
        return cacheDatabase;
    }
}
