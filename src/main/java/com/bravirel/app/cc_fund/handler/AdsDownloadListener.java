package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.AdsInfo;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.downloads.manager.DownloadController;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.DownloadStatusTracker;

import java.io.File;

/**
 * The ad file finished with the right md5: its info is saved. Failed: the file is dropped.
 */
final class AdsDownloadListener implements DownloadStatusTracker.StatusListener {

    final AdsManager manager;
    final DownloadItem item;
    final AdsInfo info;

    AdsDownloadListener(AdsManager manager, DownloadItem item, AdsInfo info) {
        this.manager = manager;
        this.item = item;
        this.info = info;
    }

    @Override
    public void onStatusChanged(long downloadId, DownloadItem.DownloadState state) {
        if (downloadId != item.mdownloadid) {
            return;
        }
        File saveFile = new File(item.getFiledir());
        switch (state) {
            case FINISH:
                DownloadController.getInstance(AppGlobals.application).removeStatusListener(manager.statusTracker);
                manager.saveAdsInfo(info, saveFile);
                break;
            case FAILED:
            case UNKNOWN:
                saveFile.delete();
                DownloadController.getInstance(AppGlobals.application).removeStatusListener(manager.statusTracker);
                manager.complete();
                break;
        }
    }
}
