/*
 * Handles the next-step response. A returned rule gets the handler's tip settings and city id and
 * is then passed to each listener. On error, the code reaches subscribers twice: once as a rule
 * built from the code and posted on the event bus, and once through each listener's onRuleError.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class RuleCallback extends HttpResponseHandler<FundLoginData.Rule> {
    final FundLoginHandler owner;

    RuleCallback(FundLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        ActionEventBus.getInstance().post(new FundLoginData.Rule(e.getCode()));
        for (FundLoginHandler.LoginCallback listener : owner.listeners) {
            listener.onRuleError(e.getCode());
        }
    }

    @Override
    public void onSuccess(FundLoginData.Rule obj) throws Exception {
        if (obj != null) {
            owner.applyRuleSettings(obj);

            for (FundLoginHandler.LoginCallback listener : owner.listeners) {
                listener.onRuleLoaded(obj);
            }
        }
    }
}
