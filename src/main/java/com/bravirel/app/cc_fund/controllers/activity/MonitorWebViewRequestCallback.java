/*
 * HTTP response handler for MonitorWebViewActivity. On error it shows the server's message as a
 * toast; a successful string response is ignored.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class MonitorWebViewRequestCallback extends HttpResponseHandler<String> {
    final MonitorWebViewActivity monitorActivity;

    MonitorWebViewRequestCallback(MonitorWebViewActivity activity) {
        this.monitorActivity = activity;
    }

    @Override
    protected void onError(Rong360AppException e) {
        // The toast text comes from getServerMsg, so the user sees the server's wording, not a
        // local message.
        UIUtil.INSTANCE.showToast(e.getServerMsg());
    }

    @Override
    public void onSuccess(String response) throws Exception {
    }
}
