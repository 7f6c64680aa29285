/*
 * Receives the login-form response of the no-rule-id path and passes it to the handler's
 * background preparation, which later posts it on the event bus.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class FundLoginInfoCallback extends HttpResponseHandler<FundLoginData> {

    final FundLoginHandler owner;

    FundLoginInfoCallback(FundLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        // An empty FundLoginData is posted so that event-bus subscribers still get a reply when
        // the request fails.
        ActionEventBus.getInstance().post(new FundLoginData());
    }


    @Override
    public void onSuccess(FundLoginData obj) throws Exception {
        owner.cacheRules(obj);
    }
}
