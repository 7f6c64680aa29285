/*
 * Links a countdown control to an SMS code request. The countdown may always start, and each start
 * posts ACTION_REQUEST_SMS_CODE with the owning row as host, using the ViewInfo captured when the
 * row was bound.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import com.bravirel.app.cc_fund.actions.FundLoginActions;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.views.account.CountDownView;

class CountDownRefreshListener implements CountDownView.CountDownListener
{
    final CountDownInputViewFactory.CountDownInputView owner;
    final FundLoginData.ViewInfo info;

    CountDownRefreshListener(CountDownInputViewFactory.CountDownInputView owner, FundLoginData.ViewInfo paramViewInfo) {
        this.owner = owner;
        this.info = paramViewInfo;
    }

    public boolean canStart()
    {
        return true;
    }

    public void onCountDownStarted()
    {
        // The arguments are alternating name and value pairs: the refresh method, the request
        // parameters from ViewInfo, and the rule id. Each start of the countdown sends a fresh
        // request.
        ActionEventBus.getInstance().postActionWithHost(this.owner, FundLoginActions.class, FundLoginActions.ACTION_REQUEST_SMS_CODE, new Object[] { "string_method", this.info.refresh_method, "map_params", this.info.getParamsMap(), "string_rule_id", this.info.ruleId });
    }
}
