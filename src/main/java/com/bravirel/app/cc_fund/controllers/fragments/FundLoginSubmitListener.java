/*
 * Submits the form of its TableInputFragment. When the table validates, it shows the loading
 * dialog, logs a stat for form types 1, 3 and 4, and posts a next-step action carrying the method,
 * field values, hidden parameters and rule id.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.FundLoginActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;

class FundLoginSubmitListener implements View.OnClickListener {

    final TableInputFragment owner;

    FundLoginSubmitListener(TableInputFragment f) {
        owner = f;
    }

    @Override
    public void onClick(View v) {
        // A failed validation posts nothing and shows no dialog.
        if (owner.tableManager.validate(true)) {
            owner.showLoadingDialog();
            if (owner.tableType == 1) {
                RLog.statKeyValues("fund_form", "fund_form_next", "cityid", owner.cityId);
            } else if (owner.tableType == 3) {
                RLog.statKeyValues("fund_registerform", "fund_registerform_next", "cityid", owner.cityId);
            } else if (owner.tableType == 4) {
                RLog.statKeyValues("fund_passwordform", "fund_passwordform_next", "cityid", owner.cityId);
            }
            // The rule id comes from argRule when one was passed, otherwise from ruleId.
            ActionEventBus.getInstance().postActionWithHost(owner, FundLoginActions.class, FundLoginActions.ACTION_REQUEST_NEXT,
                    "string_method", owner.nextMethod,
                    "map_params", owner.tableManager.getTableValues(),
                    "map_hidden_params", owner.getHiddenParams(),
                    "string_rule_id", owner.argRule == null ? owner.ruleId : owner.argRule.id
            );
        }
    }
}
