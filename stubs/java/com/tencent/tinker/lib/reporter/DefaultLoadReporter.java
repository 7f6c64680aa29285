// Stand-in for Tencent Tinker's DefaultLoadReporter (nothing is loaded here, so nothing to report).
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultLoadReporter {
    public DefaultLoadReporter(Context context) {
    }
}
