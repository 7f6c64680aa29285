/*
 * Completes a login by SMS code: with a body it saves user id and ticket into UserSession,
 * enqueues AccountHandler.requestSync to fetch profile fields and tells every LoginListener the
 * login succeeded; a null body or an error tells them it failed.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.LoginByVcode;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class LoginByVcodeCallback extends HttpResponseHandler<LoginByVcode> {

    final AccountHandler handler;

    LoginByVcodeCallback(AccountHandler accountHandler) {
        this.handler = accountHandler;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        // Listeners come from the handler's shared set, so every registered screen is notified,
        // not only the one that asked.
        for (AccountHandler.LoginListener listener : handler.listeners) {
            listener.onLoginFailed();
        }
    }

    @Override
    public void onSuccess(LoginByVcode data) throws Exception {
        if (data != null) {
            UserSession.getInstance().saveLogin(data.userid, data.ticket);
            // Sync is only enqueued here, so listeners hear onLoginSuccess before SyncCallback
            // fills mobile and username; code reading those in onLoginSuccess may see the previous
            // values.
            handler.requestSync();
        } else {
            for (AccountHandler.LoginListener listener : handler.listeners) {
                listener.onLoginFailed();
            }
            return;
        }
        for (AccountHandler.LoginListener listener : handler.listeners) {
            listener.onLoginSuccess();
        }
    }
}
