/*
 * Turns account actions from the event bus into HTTP requests and hands each response to its own
 * callback class, which reaches back into this singleton for its listener set, requestSync or
 * applyHotfix. BaseActionHandler.onAction filters bus events down to AccountActions and calls
 * handleAction, whose switch picks one request method per action type using values from the
 * action's data map. A successful code login chains requestSync, and a plugin-info response leads
 * to applyHotfix, which either downloads a patch through DownloadController or hands a stored file
 * to Tinker. Hotfix state lives in PreferenceUtil under fixed keys shared with
 * HotfixDownloadListener.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.AccountActions;
import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.domain.HotfixInfo;
import com.bravirel.app.cc_fund.domain.LoginPageData;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.downloads.manager.DownloadController;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.DownloadStatusTracker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Built through the no-argument super constructor, so host stays null and actions from any host
 * pass the host check; that constructor also registers the instance on ActionEventBus as soon as
 * the holder creates it.
 */
public class AccountHandler extends BaseActionHandler {

    /**
     * Package-private because the callback classes iterate it directly to notify the UI; a HashSet
     * ignores a listener added twice and gives no notification order.
     */
    HashSet<LoginListener> listeners = new HashSet<>();

    /**
     * Private so the only instance comes from SingletonHolder.
     */
    private AccountHandler() {

    }

    /**
     * The JVM initializes SingletonHolder on the first call, so the handler is created and
     * registered then, once, under class-initialization locking.
     */
    public static AccountHandler getInstance() {
        return SingletonHolder.instance;
    }

    @Override
    public HashSet<Class> getActions() {
        // A fresh set on every call; onAction calls this up to twice per event and compares the
        // action's class object against AccountActions.class.
        return new HashSet<>(Collections.singletonList(AccountActions.class));
    }

    @Override
    public void handleAction(Action action) {
        // The send-code and login cases read String values under string_phone and string_code, so
        // they need a non-null map; types not listed fall through the switch with no effect.
        HashMap<String, Object> params = action.getData();
        switch (action.getType()) {
            case AccountActions.ACTION_REQUEST_START:
                requestAppStart();
                break;
            case AccountActions.ACTION_REQUEST_SEND_CODE:
                requestSmsCode((String) params.get("string_phone"));
                break;
            case AccountActions.ACTION_REQUEST_LOGIN_BY_CODE:
                requestLoginByCode((String) params.get("string_phone"), (String) params.get("string_code"));
                break;
            case AccountActions.ACTION_REQUEST_ACCOUNT_PAGE_CODE:
                requestUserCenter();
                break;
            case AccountActions.ACTION_REQUEST_LOGOUT:
                requestLogout();
                break;
            case AccountActions.ACTION_REQUEST_CHECK_HOTFIX:
                requestPluginInfo();
                break;
            case AccountActions.ACTION_REQUEST_LOGIN_PAGE_DATA:
                requestLoginInfo();
                break;
        }
    }

    private void requestAppStart() {
        String currentVersionName = CommonUtil.getVersionName();
        // A differing stored name sends new_user_open as 1, an equal one as 0; e.g. stored 2.3.0
        // with current 2.4.0 gives 1, and the next launch on 2.4.0 gives 0.
        String oldVersionName = PreferenceUtil.getString("LAST_VERSION_NAME");
        HttpClientUtil.enqueueCall(new HttpRequest("appv10/start")
                .addParams("new_user_open", currentVersionName.equals(oldVersionName) ? "0" : "1"), new AppStartCallback(this));
        // Written right after enqueueing, before any response, so the next launch on the same
        // version sends 0 whether or not this request succeeded.
        PreferenceUtil.putString("LAST_VERSION_NAME", currentVersionName);
    }

    private void requestLoginInfo() {
        HttpClientUtil.enqueueCall(new HttpRequest("appv14/logininfo"), new LoginInfoCallback(this));
    }


    private void requestLogout() {
        HttpRequest request = new HttpRequest("appv10/logout");
        // Request type 1 is set here and in requestSync, while the other requests keep the
        // default.
        request.setRequestType(1);
        HttpClientUtil.enqueueCall(request, new LogoutCallback(this));
    }

    private void requestUserCenter() {
        HttpClientUtil.enqueueCall(new HttpRequest("appv16/uc"), new UserCenterCallback(this));
    }

    private void requestSmsCode(String phone) {
        // type is fixed to 0; a failure reaches listeners through SmsCodeCallback as
        // onSmsCodeFailed, while success notifies nobody.
        HttpClientUtil.enqueueCall(new HttpRequest("appv10/smsvcode").addParams("mobile", phone, "type", "0"), new SmsCodeCallback(this));
    }

    private void requestLoginByCode(String phone, String code) {
        // On success LoginByVcodeCallback saves the session and enqueues requestSync before
        // telling listeners the login succeeded.
        HttpClientUtil.enqueueCall(new HttpRequest("appv10/loginByVcode").addParams("mobile", phone, "vcode", code), new LoginByVcodeCallback(this));
    }

    /**
     * 同步用户信息
     */
    final void requestSync() {
        // Called by LoginByVcodeCallback after a login; SyncCallback copies profile fields into
        // UserSession and fires BaseActionHandler's ChangeListeners, not the LoginListeners.
        HttpRequest request = new HttpRequest("appv10/sync");
        request.setRequestType(1);
        HttpClientUtil.enqueueCall(request, new SyncCallback(this));
    }

    private void requestPluginInfo() {
        // PluginInfoCallback forwards the body to applyHotfix, and its error handler does nothing.
        HttpClientUtil.enqueueCall(new HttpRequest("androidv10/plugininfo"), new PluginInfoCallback(this));
    }

    /**
     * 应用热更新
     *
     * @param hotfixInfo
     */
    void applyHotfix(HotfixInfo hotfixInfo) {
        // A null response or a null plugins block leaves every stored hotfix preference untouched.
        if (null != hotfixInfo) {
            if (null != hotfixInfo.plugins) {
                // hotfix_version_hash is written by HotfixDownloadListener once a download
                // finishes, so it names the last patch fetched to disk.
                String hashCode = PreferenceUtil.getString("hotfix_version_hash");
                HotfixInfo.Plugins plugins = hotfixInfo.plugins;
                // These three values are saved on every response before the hash comparison, so
                // they follow the latest server reply even when nothing is downloaded.
                PreferenceUtil.putString("hotfix_version_force", hotfixInfo.plugins.is_force);
                PreferenceUtil.putString("hotfix_version_update", hotfixInfo.plugins.update_text);
                PreferenceUtil.putString("hotfix_loop_interval", hotfixInfo.plugins.loop_interval);
                // 版本号不同，则先下载最新文件
                if (!plugins.getHash().equals(hashCode)) {
                    // The third argument is the plugin hash, which the listener stores as
                    // hotfix_version_hash on finish; a later check with the same hash then takes
                    // the local-load branch.
                    AccountHandler.downloadHotfix(hotfixInfo.path, plugins.md5, plugins
                            .getHash());
                } else {// 如果相同并且未加载过，则直接加载本地文件
                    if (plugins.getHash().equals(hashCode) && !PreferenceUtil.getBooleanOrDefault(hashCode, false)) {
                        // The file name is the last path segment of hotfixInfo.path, the same name
                        // downloadHotfix saves under, e.g. a path ending in /p/patch_12.apk gives
                        // filesDir/patch_12.apk.
                        String apkName = hotfixInfo.path.substring(hotfixInfo.path.lastIndexOf("/") + 1, hotfixInfo.path.length());
                        String apkDir = AppGlobals.application.getFilesDir() + File.separator;
                        String apkPath = apkDir + apkName;
                        TinkerInstaller.onReceiveUpgradePatch(AppGlobals.application, apkPath);
                    }
                }
            }
        }
    }

    /**
     * Hotfix下载
     *
     * @param url       下载的url
     * @param serverMd5 服务端的md5
     */
    private static void downloadHotfix(String url, String serverMd5, String md5) {

        // The file goes into the app's internal files directory under the URL's last path segment;
        // for a URL ending in /p/patch.apk the name is patch.apk, and a URL with no slash gives
        // lastIndexOf -1 and so the whole URL.
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.murl = url;
        downloadItem.mServerMd5 = serverMd5;
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        String fileSavedir = AppGlobals.application.getFilesDir() + File.separator;
        downloadItem.mfileDir = fileSavedir;
        downloadItem.mfileName = fileName;
        // The returned id is what HotfixDownloadListener matches events against; -1 is treated as
        // a failed start, and then no tracker is attached.
        downloadItem.mdownloadid = DownloadController.getInstance(AppGlobals.application).startDownload(downloadItem);
        if (downloadItem.mdownloadid == -1) {
            // 应用内下载错误请注意log
            RLog.dot("Tinker", "AppHotfixDownload " + url + " Hotfix param is wrong", new Object[0]);
        } else {
            // Registering the tracker with DownloadController routes status changes to
            // HotfixDownloadListener, which removes the tracker again on finish or failure.
            DownloadStatusTracker downloadStatusTracker = new DownloadStatusTracker(AppGlobals.application, downloadItem);
            DownloadStatusTracker.StatusListener callback = new HotfixDownloadListener(downloadItem, downloadStatusTracker, url,
                    md5);
            downloadStatusTracker.setListener(callback);
            DownloadController.getInstance(AppGlobals.application).addStatusListener(downloadStatusTracker);
        }

    }


    public interface LoginListener {

        /**
         * 登录成功
         */
        void onLoginSuccess();


        void onLoginPageLoaded(LoginPageData data);

        void onLoginFailed();

        void onSmsCodeFailed();

        void onLogoutDone();

    }

    /**
     * Recreates the set if it was nulled; the HashSet ignores a listener already present.
     */
    public void addListener(LoginListener listener) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

    public void removeListener(LoginListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Holds the singleton so it is built on first access to getInstance.
     */
    private static class SingletonHolder {
        public static AccountHandler instance = new AccountHandler();
    }
}
