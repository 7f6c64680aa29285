// Stand-in for the Getui push SDK's PushManager (a remote push service): keeps the context and the bound alias.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    /** The alias last bound (the push service's side, read by whoever drives the app). */
    public String getAlias() {
        return alias;
    }
}
