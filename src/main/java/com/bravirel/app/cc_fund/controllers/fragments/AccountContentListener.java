/*
 * Routes the account page's taps for help, settings, questions, loan and fund management to other
 * screens, logging an RLog stat under "fund_account" for each. Help and loan open a web page only
 * when the wrapped fragment's accountPageData holds the matching URL. Questions and fund
 * management open their activity directly when the session is logged in. Otherwise they start
 * LoginActivity for a result with request code 102 and an Intent naming the target screen. The
 * class keeps no state beyond the AccountFragment reference it reads from.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.content.Intent;
import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.activity.AccountManagerActivity;
import com.bravirel.app.cc_fund.controllers.activity.LoginActivity;
import com.bravirel.app.cc_fund.controllers.activity.MyQuestionsActivity;
import com.bravirel.app.cc_fund.controllers.activity.SettingActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.views.account.AccountContent;
import com.bravirel.app.common.account.UserSession;

class AccountContentListener implements AccountContent.AccountContentListener {
    final AccountFragment fragment;

    AccountContentListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHelpClick() {
        RLog.statKeyValues("fund_account", "fund_account_help");
        // The help stat above is recorded on every tap, but with no page data yet or an empty help
        // URL nothing else happens.
        if (fragment.accountPageData != null && !TextUtils.isEmpty(fragment.accountPageData.help_center_url)) {
            WebViewActivity.invoke(fragment.getContext(), fragment.accountPageData.help_center_url, fragment.getString(R.string.account_help_center));
        }
    }

    @Override
    public void onSettingClick() {
        RLog.statKeyValues("fund_account", "fund_account_setup");
        SettingActivity.launch(fragment.getContext());
    }

    @Override
    public void onQuestionClick() {
        RLog.statKeyValues("fund_account", "fund_account_ask",
                "state", fragment.accountPageData == null ? "" : fragment.accountPageData.question_red_num);
        if (UserSession.getInstance().isLoggedIn()) {
            MyQuestionsActivity.launch(fragment.getContext());
        } else {
            // Without a session the question list is not opened; login is started from the
            // fragment's activity, so the request-code-102 result returns to that activity.
            LoginActivity.startForResult(fragment.getActivity(), new Intent(fragment.getContext(), MyQuestionsActivity.class), 102);
        }
    }

    @Override
    public void onLoanClick() {
        // Unlike help, the stat is recorded only when a loan URL exists, so taps before page data
        // arrives log nothing.
        if (fragment.accountPageData != null && !TextUtils.isEmpty(fragment.accountPageData.mine_loan_h5_url)) {
            RLog.statKeyValues("fund_account", "fund_account_myloan");
            WebViewActivity.invoke(fragment.getContext(), fragment.accountPageData.mine_loan_h5_url);
        }
    }

    @Override
    public void onFundClick() {
        RLog.statKeyValues("fund_account", "fund_account_management");
        if (UserSession.getInstance().isLoggedIn()) {
            AccountManagerActivity.start(fragment.getContext());
        } else {
            LoginActivity.startForResult(fragment.getActivity(), new Intent(fragment.getContext(),AccountManagerActivity.class), 102);
        }
    }
}
