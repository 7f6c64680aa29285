/*
 * Delivers the login page content from appv14/logininfo to every LoginListener through
 * onLoginPageLoaded; on error only a toast is shown and no listener is called.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.LoginPageData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class LoginInfoCallback extends HttpResponseHandler<LoginPageData> {

    final AccountHandler handler;

    LoginInfoCallback(AccountHandler accountHandler) {
        this.handler = accountHandler;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
    }

    @Override
    public void onSuccess(LoginPageData appStart) throws Exception {
        // The body is passed on even when null, so onLoginPageLoaded has to accept null.
        for (AccountHandler.LoginListener listener : handler.listeners) {
            listener.onLoginPageLoaded(appStart);
        }
    }
}
