/*
 * Runs the app's upgrade flow against a local test server that offers a newer APK. One case lets
 * MainActivity fetch the version info and show the dialog, then downloads the file, checks it and
 * hands it to the package installer. Another forces an md5 mismatch and expects a logged failure
 * and no file. A third shows a forced upgrade and checks that the dialog stays open and locks.
 * Robolectric only records service starts, so each download runs in a DownloadService that the
 * test builds itself from the recorded intent.
 */
package com.bravirel.app.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravirel.android.log.LogStorage;
import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.activity.MainActivity;
import com.bravirel.downloads.DownloadService;
import com.bravirel.downloads.manager.DownloadController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app upgrade against the stand-in server (version 2.1.0 for this 2.0.0): androidv10/upinfo,
 * the dialog, the APK through the download service, its md5 check and the installer.
 */
public class AppUpgradeTest extends AppTestBase {
    /**
     * Path of the APK on the test server; the first case also fetches it directly to compare
     * bytes.
     */
    private static final String APK = "/file/fund-2.1.0.apk";
    private Application app;

    /**
     * Runs before each test; the application is fetched afresh because Robolectric makes a new one
     * for every test.
     */
    @Before
    public void newDownloader() throws Exception {
        dropDownloadController();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the showing dialog whose title reads 发现新版本, skipping any other dialogs; null means
     * none is up yet, which waitFor polls on.
     */
    private static Dialog upgradeDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
            if (dialog.isShowing() && title != null && "发现新版本".contentEquals(title.getText())) {
                return dialog;
            }
        }
        return null;
    }

    /** Taps 升级 and returns the start of the download service that the controller asked for. */
    private Intent tapUpgrade(Dialog dialog) throws Exception {
        dialog.findViewById(R.id.dialog_positive).performClick();
        // The click does not run the service; Robolectric only records the start intent, which is
        // read back here.
        return startedService(DownloadService.class);
    }

    private static void run(Intent downloadService) {
        // Builds the service from that intent and calls onCreate, then onStartCommand with flags 0
        // and start id 1, so the download actually runs.
        Robolectric.buildService(DownloadService.class, downloadService).create().startCommand(0, 1);
    }

    @Test
    public void newerServerVersionIsDownloadedCheckedAndInstalled() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The dialog appears only after MainActivity's version request is answered, so the test
        // polls for it.
        waitFor(() -> upgradeDialog() != null);
        Dialog dialog = upgradeDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_negative).getVisibility());

        run(tapUpgrade(dialog));
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes each entry it returns, so other activity starts are
        // dropped while polling for the ACTION_VIEW installer intent.
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction()));

        assertFalse(dialog.isShowing());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The installer intent points at the downloaded file by path, so its name and bytes are
        // checked on disk against a fresh fetch from the server.
        File apk = new File(install[0].getData().getPath());
        assertEquals("fund-2.1.0.apk", apk.getName());
        try (InputStream served = new URL(server.host() + APK).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void wrongMd5IsReportedAndNotInstalled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonUtil.showUpgradeDialog(activity, "0", server.host() + APK, "00000000000000000000000000000000", "新版本");

        run(tapUpgrade(upgradeDialog()));
        // The mismatch can only be seen in the log line naming the file and the md5-mismatch code,
        // so the log files are polled.
        waitFor(() -> logged("fund-2.1.0.apk onFailure errorcode " + DownloadController.STATUS_ERROR_MD5_MISMATCH));

        assertNull(shadowOf(app).getNextStartedActivity());
        // The rejected file is also removed from the update cache directory, not just left
        // uninstalled.
        assertFalse(new File(CommonUtil.getDiskCacheDir(app, "/examplefin/update", true), "fund-2.1.0.apk").exists());
    }

    @Test
    public void forcedUpgradeKeepsItsDialogWhileDownloading() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A first argument of "1" makes the upgrade forced, which hides the negative button
        // checked below.
        CommonUtil.showUpgradeDialog(activity, "1", server.host() + APK, "", "新版本");
        Dialog dialog = upgradeDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_negative).getVisibility());

        // The recorded service intent is not run, so nothing downloads; only the dialog's state
        // right after the tap is checked.
        tapUpgrade(dialog);

        assertTrue(dialog.isShowing());
        assertEquals("升级中，请稍候", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        assertFalse(dialog.findViewById(R.id.dialog_positive).isEnabled());
    }

    /** Whether RLog's writer has put this text into one of its files. */
    private static boolean logged(String text) {
        // listFiles gives null when the directory is missing or unreadable; that counts as no
        // files.
        File[] files = LogStorage.getDataDir().listFiles();
        for (File file : files == null ? new File[0] : files) {
            try {
                // Each pass reads whole files, so the text is found anywhere in them.
                if (new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains(text)) {
                    return true;
                }
            } catch (java.io.IOException e) {
                // being rotated: read again on the next pass
            }
        }
        return false;
    }
}
