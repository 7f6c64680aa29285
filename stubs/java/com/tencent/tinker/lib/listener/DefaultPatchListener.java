// Stand-in for Tencent Tinker's DefaultPatchListener.
package com.tencent.tinker.lib.listener;

import android.content.Context;

public class DefaultPatchListener {
    public DefaultPatchListener(Context context) {
    }
}
