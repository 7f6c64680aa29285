/*
 * Ends a logout request: success and failure both call onLogoutDone on each LoginListener, so
 * screens leave their logout state either way, and failure also toasts the server message.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class LogoutCallback extends HttpResponseHandler<String> {

    final AccountHandler handler;

    LogoutCallback(AccountHandler accountHandler) {
        this.handler = accountHandler;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        // The error path notifies listeners exactly as success does, so they cannot tell the two
        // apart from this callback.
        for (AccountHandler.LoginListener listener : handler.listeners) {
            listener.onLogoutDone();
        }

    }

    @Override
    public void onSuccess(String s) throws Exception {
        for (AccountHandler.LoginListener listener : handler.listeners) {
            listener.onLogoutDone();
        }
    }
}
