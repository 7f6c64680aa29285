// Stand-in for Tencent Tinker's DefaultPatchReporter (results go to the result service only).
package com.tencent.tinker.lib.reporter;

import android.content.Context;

public class DefaultPatchReporter {
    public DefaultPatchReporter(Context context) {
    }
}
