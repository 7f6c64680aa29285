// Stand-in for Tencent Tinker's AbstractResultService: a Service handing the PatchResult of its start Intent to onPatchResult.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AbstractResultService extends Service {
    public static final String RESULT_EXTRA = "result_extra";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onPatchResult((PatchResult) intent.getSerializableExtra(RESULT_EXTRA));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public abstract void onPatchResult(PatchResult result);
}
