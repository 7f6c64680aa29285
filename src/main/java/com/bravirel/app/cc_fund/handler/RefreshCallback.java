/*
 * Reports the end of a SettingHandler request to every SettingListener through onLogout, on
 * success and on error alike; errors also toast the server message.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class RefreshCallback extends HttpResponseHandler<String> {

    final SettingHandler manager;

    RefreshCallback(SettingHandler manager) {
        this.manager = manager;
    }


    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        // The set iterated is SettingHandler's own listeners field, separate from AccountHandler's
        // LoginListener set.
        for (SettingHandler.SettingListener listener : manager.listeners) {
            listener.onLogout();
        }
    }

    @Override
    public void onSuccess(String result) throws Exception {
        for (SettingHandler.SettingListener listener : manager.listeners) {
            listener.onLogout();
        }
    }
}
