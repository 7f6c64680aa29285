/*
 * Turns the response of the upgrade check that CommonUtil.checkAppUpgrade enqueues into UI: an
 * error shows the server message as a toast, an available update opens the upgrade dialog, and
 * otherwise a toast appears only on request.
 */
package com.bravirel.app.common.utils;

import android.content.Context;

import com.bravirel.app.common.domain.AppUpgradeInfo;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

final class AppUpgradeCallback extends HttpResponseHandler<AppUpgradeInfo> {
    final Context context;
    /**
     * When false, a response without an update shows nothing.
     */
    final boolean showLatestToast;

    AppUpgradeCallback(Context context, boolean showLatestToast) {
        this.context = context;
        this.showLatestToast = showLatestToast;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
    }

    @Override
    public void onSuccess(final AppUpgradeInfo data) throws Exception {
        // Only the exact string "1" means an update exists, and any other value counts as none;
        // the update field must be non-null here.
        if (data.update.equals("1")) {
            CommonUtil.showUpgradeDialog(context, data.mandatory, data.url, data.md5, data.desc);
        } else if (showLatestToast) {
            UIUtil.INSTANCE.showToast("当前已是最新版");
        }
    }
}
