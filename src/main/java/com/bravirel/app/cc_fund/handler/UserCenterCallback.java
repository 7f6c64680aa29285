/*
 * Posts the user-center page data from appv16/uc onto ActionEventBus for subscribing screens.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.domain.AccountPageData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

class UserCenterCallback extends HttpResponseHandler<AccountPageData> {

    final AccountHandler handler;

    UserCenterCallback(AccountHandler accountHandler) {
        this.handler = accountHandler;
    }

    @Override
    protected void onError(Rong360AppException e) {
        // An error posts an AccountPageData built with true in place of a response body.
        ActionEventBus.getInstance().post(new AccountPageData(true));
    }

    @Override
    public void onSuccess(AccountPageData data) throws Exception {
        // A null body posts nothing, so subscribers get no event in that case.
        if (data != null) {
            ActionEventBus.getInstance().post(data);
        }
    }
}
