package com.bravirel.app.cc_fund.controllers.fragments;

import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.cc_fund.controllers.activity.AskQuestionActivity;
import com.bravirel.app.cc_fund.controllers.activity.LoginActivity;

/**
 * 我要提问
 *
 */
class SearchAskClickListener implements View.OnClickListener {
    final KnowledgeSearchFragment fragment;
    SearchAskClickListener (KnowledgeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (UserSession.getInstance().isLogin()) {
            RLog.statKeyValues("fund_knowledge_search", "fund_knowledge_search_ask");
            AskQuestionActivity.start(fragment.getContext());
        } else {
            LoginActivity.start(fragment.getContext());
        }
    }
}
