package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

/**
 * Handles the updateAccount reply. The rule is posted as it came; an error posts a rule carrying
 * only its code, so the result screen closes its dialog and tells the user.
 */
class FundResultCallback extends HttpResponseHandler<FundLoginData.Rule> {
    final FundResultHandler owner;

    FundResultCallback(FundResultHandler owner) {
        this.owner = owner;
    }

    @Override
    protected void onError(Rong360AppException e) {
        ActionEventBus.getInstance().post(new FundLoginData.Rule(e.getCode()));
    }

    @Override
    public void onSuccess(FundLoginData.Rule rule) throws Exception {
        if (rule != null) {
            ActionEventBus.getInstance().post(rule);
        }
    }
}
