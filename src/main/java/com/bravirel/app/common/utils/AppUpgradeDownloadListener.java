/*
 * Download status events drive the upgrade install. DownloadController delivers them here, and
 * only events whose id matches item.mdownloadid are acted on. FINISH unregisters downloadTask and
 * opens the package installer on the saved file. PAUSE only logs. FAILED and UNKNOWN delete the
 * file, log the failure reason and unregister. Any other state is ignored.
 */
package com.bravirel.app.common.utils;

import android.content.Intent;
import android.net.Uri;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.downloads.manager.DownloadController;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.DownloadStatusTracker;

import java.io.File;

/**
 * Follows the upgrade APK's download: once it is complete and its md5 matches, the installer is
 * opened; a failure (md5 mismatch included) drops the file and is logged.
 */
final class AppUpgradeDownloadListener implements DownloadStatusTracker.StatusListener {

    final DownloadItem item;
    final DownloadStatusTracker downloadTask;
    final String url;

    AppUpgradeDownloadListener(DownloadItem item, DownloadStatusTracker downloadTask, String url) {
        this.item = item;
        this.downloadTask = downloadTask;
        this.url = url;
    }

    @Override
    public void onStatusChanged(long downloadId, DownloadItem.DownloadState state) {
        // Events for other download ids pass through untouched.
        if (downloadId == item.mdownloadid) {
            final File saveFile = new File(item.getFiledir());
            switch (state) {
                case FINISH:
                    RLog.dot("AppUpgradeDownload", "AppUpgradeDownload " + url + " saveFile " + saveFile.getAbsolutePath(), new Object[0]);
                    // Unregistered before the installer opens, so later status events no longer
                    // reach this listener.
                    DownloadController.getInstance(AppGlobals.application).removeStatusListener(downloadTask);
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(saveFile), "application/vnd.android.package-archive");
                    // The activity is started from the application context rather than an
                    // activity, so it needs a new task.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppGlobals.application.startActivity(install);
                    break;
                case PAUSE:
                    // A pause leaves the listener registered, so a download that resumes can still
                    // reach FINISH.
                    RLog.dot("AppUpgradeDownload", "AppUpgradeDownload " + url + " onpause code " + downloadTask.getFailureReason(), new Object[0]);
                    break;
                case FAILED:
                case UNKNOWN:
                    // The result of delete is not checked. The failure is logged whether or not
                    // the file was removed.
                    saveFile.delete();
                    RLog.dot("AppUpgradeDownload", "AppUpgradeDownload " + url + " onFailure errorcode " + downloadTask.getFailureReason(), new Object[0]);
                    DownloadController.getInstance(AppGlobals.application).removeStatusListener(downloadTask);
                    break;
            }
        }
    }
}
