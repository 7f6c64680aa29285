/*
 * Turns FundLoginHandler results into UI steps on its TableInputFragment. Loaded login data
 * applies the first rule. A loaded rule may open a follow-up form, and once it carries account and
 * status ids it records the account, opens the result page and finishes the activity. Rule errors
 * pick a dialog by error number.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.app.Activity;
import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.FundLoginActivity;
import com.bravirel.app.cc_fund.controllers.activity.FundSearchResultActivity;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.domain.ImageCodeData;
import com.bravirel.app.cc_fund.handler.FundLoginHandler;
import com.bravirel.app.common.account.UserSession;

class FundLoginCallback implements FundLoginHandler.LoginCallback {

    final TableInputFragment owner;

    FundLoginCallback(TableInputFragment f) {
        owner = f;
    }

    @Override
    public void onLoginDataLoaded(FundLoginData data) {
        owner.hideLoading();
        // Only the first rule is used; a null or empty list leaves the form as it is, though
        // loading is still hidden.
        if (data != null && data.rules != null && data.rules.size() > 0) {
            owner.applyRule(data.rules.get(0));
        }
    }

    @Override
    public void onRuleLoaded(FundLoginData.Rule rule) {
        owner.hideLoadingDialog();
        if (rule.next != null) {
            FundLoginActivity.startForRule(owner.getActivity(), owner.ruleTitle, rule, 200);
        }
        // This check is independent of the one above, so a rule with both next and ids opens the
        // next form and also finishes.
        if (!TextUtils.isEmpty(rule.account_id) && !TextUtils.isEmpty(rule.status_id)) {
            RLog.statKeyValues("fund_form", "fund_form_login_success", "cityid", owner.cityId);
            UserSession.getInstance().setAccountId(rule.account_id);
            FundSearchResultActivity.start(owner.getContext(), rule.account_id, owner.cityId);
            owner.getActivity().setResult(Activity.RESULT_OK);
            owner.getActivity().finish();
        } else if (owner.tableType == 2) {
            owner.getActivity().setResult(Activity.RESULT_OK);
            owner.getActivity().finish();
        }
    }

    @Override
    public void onLoginError() {
        owner.hideLoading();
    }

    @Override
    public void onRuleError(int errno) {
        owner.hideLoadingDialog();
        // Any other error number only hides the dialog.
        if (208101 == errno) {
            owner.passwordErrorCount++;
            owner.showPasswordErrorDialog();
        } else if (501009 == errno) {
            owner.showRegisterErrorDialog();
        }
    }

    @Override
    public void onImageCodeLoaded(ImageCodeData data) {

    }
}
