/*
 * Passes the androidv10/plugininfo response to AccountHandler.applyHotfix, which decides whether
 * to download a patch or load a stored one.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.HotfixInfo;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

class PluginInfoCallback extends HttpResponseHandler<HotfixInfo> {

    final AccountHandler handler;

    PluginInfoCallback(AccountHandler accountHandler) {
        this.handler = accountHandler;
    }

    /**
     * Errors are ignored, leaving the stored hotfix preferences unchanged until a later check.
     */
    @Override
    protected void onError(Rong360AppException e) {
    }

    @Override
    public void onSuccess(HotfixInfo hotfixInfo) throws Exception {
        // A null body reaches applyHotfix, which then does nothing.
        handler.applyHotfix(hotfixInfo);
    }
}
