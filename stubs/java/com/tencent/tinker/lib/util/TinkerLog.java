// Stand-in for Tencent Tinker's TinkerLog: writes to android.util.Log.
package com.tencent.tinker.lib.util;

import android.util.Log;

public class TinkerLog {
    public static void w(String tag, String format, Object... params) {
        Log.w(tag, format(format, params));
    }

    public static void i(String tag, String format, Object... params) {
        Log.i(tag, format(format, params));
    }

    private static String format(String format, Object... params) {
        return params == null || params.length == 0 ? format : String.format(format, params);
    }
}
