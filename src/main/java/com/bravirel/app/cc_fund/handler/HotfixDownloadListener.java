/*
 * Follows one hotfix download started by AccountHandler.downloadHotfix and reacts to its state
 * changes. A finished file is handed to Tinker and the hash is stored as hotfix_version_hash,
 * which applyHotfix compares with the next server hash to choose between downloading again and
 * loading the local copy. A pause is only logged; a failure or unknown state deletes the target
 * file and detaches the tracker from DownloadController, so no further events arrive for this
 * download.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.downloads.manager.DownloadController;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.DownloadStatusTracker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

final class HotfixDownloadListener implements DownloadStatusTracker.StatusListener {


    /**
     * Carries the id assigned by startDownload, which onStatusChanged uses to skip events for
     * other downloads.
     */
    final DownloadItem item;
    final DownloadStatusTracker downloadTask;
    final String url ;
    /**
     * Holds the value AccountHandler passes from plugins.getHash(), saved on finish as
     * hotfix_version_hash.
     */
    final String md5;

    HotfixDownloadListener(DownloadItem item, DownloadStatusTracker downloadTask, String url, String md5) {
        this.item = item;
        this.downloadTask = downloadTask;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public void onStatusChanged(long downloadId, DownloadItem.DownloadState state) {
        // Events whose id differs from item.mdownloadid are skipped entirely.
        if (downloadId == item.mdownloadid) {
            final File saveFile = new File(item.getFiledir());
            switch (state) {
                case FINISH:
                    RLog.dot("Tinker", "AppHotfixDownload" + url + " saveFile.getAbsolutePath() " + saveFile.getAbsolutePath(), new Object[0]);
                    // The tracker is removed before the patch is applied, so later status changes
                    // for this id do nothing; saving the hash afterwards lets a later check with
                    // the same hash take applyHotfix's local-load path.
                    DownloadController.getInstance(AppGlobals.application).removeStatusListener(downloadTask);
                    TinkerInstaller.onReceiveUpgradePatch(AppGlobals.application, saveFile.getAbsolutePath());
                    // 记录已下载的补丁版本
                    PreferenceUtil.putString("hotfix_version_hash", md5);
                    break;
                case PAUSE:
                    // A pause keeps the listener attached, so a resumed download can still reach
                    // FINISH or FAILED.
                    int failureReason = downloadTask.getFailureReason();
                    RLog.dot("Tinker", "AppHotfixDownload " + url + " onpause code " + failureReason, new Object[0]);
                    break;
                case FAILED:
                case UNKNOWN:
                    // The partial file is deleted so a later attempt starts over;
                    // hotfix_version_hash keeps its old value, so the next plugin check compares
                    // against that.
                    if (saveFile != null) {
                        saveFile.delete();
                        DownloadController.getInstance(AppGlobals.application).isDownloadRunning(item);
                    }
                    failureReason = downloadTask.getFailureReason();
                    // 应用内下载错误请注意log
                    RLog.dot("Tinker", "AppHotfixDownload" + url + " onFailure errorcode " + failureReason, new Object[0]);
                    DownloadController.getInstance(AppGlobals.application).removeStatusListener(downloadTask);
                    break;

            }

        }

    }

}
