// Stand-in for Tencent Tinker's Tinker: the per-process patch host, holding the result service that gets patch results.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;

public class Tinker {
    private static Tinker instance;
    final Context context;
    Class<? extends AbstractResultService> resultServiceClass = DefaultTinkerResultService.class;

    private Tinker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized Tinker with(Context context) {
        if (instance == null) {
            instance = new Tinker(context);
        }
        return instance;
    }
}
