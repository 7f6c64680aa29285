/*
 * Tests the patch flow with Tinker under Robolectric and checks when TinkerResultService kills the
 * process to load a patch. A patch is either fetched through AccountHandler and DownloadService or
 * handed straight to TinkerInstaller. The hotfix_* settings in PreferenceUtil and the
 * ActivityManager shadow's tasks and processes decide the timing. A forced patch shows its notice
 * and kills one second later, and a cached background process is killed at once. Otherwise the
 * kill waits for screen off or for another app on top. Kills are observed through ShadowProcess.
 */
package com.bravirel.app.common.tinker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.actions.AccountActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.AccountHandler;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.downloads.DownloadService;
import com.tencent.tinker.lib.service.AbstractResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

/**
 * The hotfix: androidv10/plugininfo at start, the patch through the download service, Tinker's
 * result in TinkerResultService, and when the patched process is restarted.
 */
public class TinkerResultServiceTest extends AppTestBase {
    private Application app;

    @Before
    public void newDownloader() throws Exception {
        dropDownloadController();
        app = RuntimeEnvironment.getApplication();
    }

    /** Waits for the next started service of this class and runs it. */
    private Intent runStarted(Class<? extends android.app.Service> service) throws Exception {
        // Robolectric only records service starts, so the service is created and run here with the
        // same intent that was started.
        Intent started = startedService(service);
        Robolectric.buildService(service, started).create().startCommand(0, 1);
        return started;
    }

    /** A patch file received by Tinker, its result run through the service, with these hotfix settings. */
    private void patchWith(String force, String loopInterval) throws Exception {
        // hotfix_loop_interval is read as hours: 60 becomes 60 * 60 * 1000 ms in the retry test.
        PreferenceUtil.putString("hotfix_version_force", force);
        PreferenceUtil.putString("hotfix_version_update", "已修复首页显示问题");
        PreferenceUtil.putString("hotfix_loop_interval", loopInterval);
        File patch = new File(app.getFilesDir(), "patch.apk");
        // The file holds arbitrary bytes; the tests look only at how the result service reacts.
        Files.write(patch.toPath(), new byte[] {1, 2, 3});
        TinkerInstaller.onReceiveUpgradePatch(app, patch.getPath());
        runStarted(TinkerResultService.class);
    }

    /** Puts a task whose top activity is of this package, or of another app, on top. */
    private void topActivityOf(String packageName) {
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(packageName, packageName + ".Main");
        // The shadow's task list decides which top activity the service sees.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
    }

    private static boolean killed() {
        return ShadowProcess.wasKilled(Process.myPid());
    }

    @Test
    public void patchOfTheServerReachesTheResultServiceAndRestartsAtScreenOff() throws Exception {
        // The app's own screen is on top, so the server's retry loop doesn't kill the process.
        topActivityOf(app.getPackageName());
        // Creating the handler first subscribes it before the check action is posted.
        AccountHandler.getInstance();
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_CHECK_HOTFIX);
        // The download and then Tinker's result service are each run by hand in that order.
        runStarted(DownloadService.class);
        Intent result = runStarted(TinkerResultService.class);

        PatchResult patch = (PatchResult) result.getSerializableExtra(AbstractResultService.RESULT_EXTRA);
        // The result points at the downloaded patch in the app's files directory, and that file is
        // gone once the result is handled.
        assertEquals(new File(app.getFilesDir(), "patch-2.0.0-1.apk").getPath(), new File(patch.rawPatchFilePath).getPath());
        assertFalse(new File(patch.rawPatchFilePath).exists());
        // The boolean stored under the key named by hotfix_version_hash must be true.
        assertTrue(PreferenceUtil.getBoolean(PreferenceUtil.getString("hotfix_version_hash")));
        // No kill yet while the app's own screen is on top.
        assertFalse(killed());

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        // Screen off is when the pending restart takes place.
        assertTrue(killed());
    }

    @Test
    public void inTheBackgroundTheProcessRestartsAtOnce() throws Exception {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        // IMPORTANCE_CACHED makes the process look backgrounded, which is expected to trigger the
        // kill at once.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        patchWith("0", "-1");
        assertTrue(killed());
    }

    @Test
    public void forcedHotfixShowsItsNoticeThenExits() throws Exception {
        patchWith("1", "-1");
        // idle runs the posted toast without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已修复首页显示问题", ShadowToast.getTextOfLatestToast());
        assertFalse(killed());

        // The kill waits until one second has passed after the notice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(killed());
    }

    @Test
    public void retryLoopRestartsOnceAnotherAppIsOnTop() throws Exception {
        topActivityOf("com.example.other");

        patchWith("0", "60");
        // loopIntervalMs is static and read directly; 60 hours is 216,000,000 ms.
        assertEquals(60 * 60 * 1000, TinkerResultService.loopIntervalMs);
        // waitFor polls until the retry loop sees another app on top and kills the process.
        waitFor(TinkerResultServiceTest::killed);
    }
}
