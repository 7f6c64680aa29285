/*
 * Receives rule-action responses of the detail action. A success goes to dispatchLoginData for
 * delivery to listeners. A failure shows the server message and tells each listener through
 * onLoginError.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class FundLoginListenerCallback extends HttpResponseHandler<FundLoginData> {

    final FundLoginHandler owner;

    FundLoginListenerCallback(FundLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        // No payload is passed, so listeners only learn that the request failed.
        for (FundLoginHandler.LoginCallback listener : owner.listeners) {
            listener.onLoginError();
        }

    }

    @Override
    public void onSuccess(FundLoginData obj) throws Exception {
        owner.dispatchLoginData(obj);
    }
}
