/*
 * Handles the result of a Tinker patch. It first kills the patch service process. On success it
 * marks the stored hotfix version hash as applied and deletes the raw patch file. If a restart is
 * needed, a forced update ("1") shows an update notice and exits a second later. Otherwise the
 * process is killed at once when in the background, or else on screen off, with an optional
 * PatchLoopTask that polls at a configured interval. loopIntervalMs is static and read by
 * PatchLoopTask.
 */
package com.bravirel.app.common.tinker;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.app.common.prefs.PreferenceUtil;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

/**
 * optional, you can just use DefaultTinkerResultService
 *
 */
public class TinkerResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker";
    private Handler handler = null;

    /**
     * 持续检测并杀进程的间隔ms
     */
    public static long loopIntervalMs= -1;


    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            Log.e(TAG, "TinkerResultService received null result!!!!");
            return;
        }
        Log.i(TAG, "TinkerResultService receive result: %s" + result.toString());

        //first, we want to kill the recover process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());
        if(result.isSuccess){
            Log.i(TAG,"patch success, please restart process");
            String version = PreferenceUtil.getString("hotfix_version_hash");
            if (!TextUtils.isEmpty(version)) {
                // The version hash itself is used as the preference key, with true meaning this
                // patch has been applied.
                PreferenceUtil.putBoolean(version, true);
            }
        }else{
            Log.i(TAG, "patch fail, please check reason");
        }
        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));

            // checkIfNeedKill comes from the base service and tells whether the running process
            // must restart to use the new patch.
            if (checkIfNeedKill(result)) {
                String update_style = PreferenceUtil.getString("hotfix_version_force");
                if ("1".equals(update_style)) {
                    String update_url = PreferenceUtil.getString("hotfix_version_update");
                    // With a forced update but no update URL, nothing further happens: no notice
                    // and no restart.
                    if (!TextUtils.isEmpty(update_url)) {
                        // Posting on the main looper runs the notice and the exit on the UI
                        // thread, with the exit 1000 ms after the notice.
                        handler = new Handler(Looper.getMainLooper());
                        handler.post(new UpdateNoticeTask(this, update_url));
                        handler.postDelayed(new DelayedExitTask(this), 1000);

                    }
                } else {
                    if (AppStateUtil.isBackground()) {
                         Log.i(TAG, "it is in background, just restart process");
                        restartProcess();
                    } else {
                         Log.i(TAG, "tinker wait screen to restart process");
                        // The watcher gets RestartCallback, so restartProcess runs when the screen
                        // turns off; no reference to it is kept here.
                        new AppStateUtil.ScreenWatcher(getApplicationContext(), new RestartCallback(TinkerResultService.this));
                        // The interval is stored in minutes (HotfixInfo.loop_interval); "-1" or
                        // empty starts no loop. For example "30" gives 1800000 ms.
                        String loop = PreferenceUtil.getStringOrDefault("hotfix_loop_interval","-1");

                        // A value that is not a number makes Long.valueOf throw
                        // NumberFormatException, which is not caught here.
                        if (!TextUtils.isEmpty(loop)&&!"-1".equals(loop)){
                            loopIntervalMs=Long.valueOf(loop)*60*1000;
                            // A new looping thread starts each time this branch is reached.
                            new Thread(new PatchLoopTask(TinkerResultService.this)).start();
                        }

                    }
                }
            }
        } else {
             Log.i(TAG, "I have already install the newly patch version!");
        }


    }

    /**
     * just kill the current process
     *
     */
    final void restartProcess() {
        TinkerLog.i(TAG, "app is background now, i can kill quietly");
        // Killing its own pid ends the whole app process, including any PatchLoopTask thread.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
