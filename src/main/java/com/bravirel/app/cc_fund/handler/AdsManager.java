package com.bravirel.app.cc_fund.handler;

import android.text.TextUtils;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.FundWorkActions;
import com.bravirel.app.cc_fund.domain.AdsInfo;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.prefs.PreferenceStore;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.downloads.manager.DownloadController;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.DownloadStatusTracker;
import com.bravirel.downloads.utils.Md5Utils;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;

/**
 * 开屏广告：FundWorkActions 1 请求 appv20/screen，下载广告文件（use_wifi 为 "1" 时只在 Wi-Fi 下载）并校验 md5，
 * 存入公共 sp_key_ads_info 供下次启动的 WelcomeActivity 展示；没有有效广告时删除。完成后通知 AdsListener。
 * Not a BaseActionHandler, so addListener(null) has only one meaning: the listener is set, not added.
 */
public class AdsManager {

    static final String KEY_ADS_INFO = "sp_key_ads_info";

    private AdsListener listener;
    DownloadStatusTracker statusTracker;

    public AdsManager() {
        ActionEventBus.getInstance().register(this);
    }

    public void addListener(AdsListener listener) {
        this.listener = listener;
    }

    public void release() {
        ActionEventBus.getInstance().unregister(this);
        if (statusTracker != null) {
            DownloadController.getInstance(AppGlobals.application).removeStatusListener(statusTracker);
            statusTracker = null;
        }
    }

    @Subscribe
    public void onAction(Action action) {
        if (action.getClazz() == FundWorkActions.class && action.getType() == FundWorkActions.ACTION_REQUEST_ADS_INFO) {
            HttpClientUtil.enqueueCall(new HttpRequest("appv20/screen"), new AdsInfoCallback(this));
        }
    }

    void onAdsInfo(AdsInfo info) {
        if (info == null || !info.isValidType() || info.isExpireTime() || TextUtils.isEmpty(info.screen_url)) {
            PreferenceStore.getCommon().remove(KEY_ADS_INFO);
            complete();
            return;
        }
        if ("1".equals(info.use_wifi) && !CommonUtil.isWifiConnected()) {
            complete();
            return;
        }
        DownloadItem item = new DownloadItem();
        item.murl = info.screen_url;
        item.mServerMd5 = info.screen_md5;
        item.mfileDir = AppGlobals.application.getFilesDir() + File.separator + "ads";
        item.mfileName = info.screen_url.substring(info.screen_url.lastIndexOf("/") + 1);
        // 已下载过同一文件则不再下载
        File file = new File(item.getFiledir());
        if (file.exists() && TextUtils.equals(Md5Utils.getFileMd5(file), info.screen_md5)) {
            saveAdsInfo(info, file);
            return;
        }
        item.mdownloadid = DownloadController.getInstance(AppGlobals.application).startDownload(item);
        if (item.mdownloadid == -1) {
            complete();
        } else {
            statusTracker = new DownloadStatusTracker(AppGlobals.application, item);
            statusTracker.setListener(new AdsDownloadListener(this, item, info));
            DownloadController.getInstance(AppGlobals.application).addStatusListener(statusTracker);
        }
    }

    void saveAdsInfo(AdsInfo info, File file) {
        info.fileSavePath = file.getAbsolutePath();
        PreferenceStore.getCommon().putString(KEY_ADS_INFO, info.getAdsInfoString());
        complete();
    }

    void complete() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public interface AdsListener {
        void onComplete();
    }
}
