package com.bravirel.app.cc_fund.controllers.fragments;

import android.content.Intent;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.cc_fund.controllers.activity.AskQuestionActivity;
import com.bravirel.app.cc_fund.controllers.activity.FundKnowledgeActivity;
import com.bravirel.app.cc_fund.controllers.activity.LoginActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.cc_fund.views.home.FundKnowledgeLayout;

/**
 * 基金知识Listener
 *
 */

class FundKnowledgeListener implements FundKnowledgeLayout.FundKnowledgeCallback {
    /**
     * The fragment whose fields and views all of these home-page click handlers act on.
     */
    final HomeFragment homeFragment;

    FundKnowledgeListener (HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onTabNavClick(HomePageData.TabNav tabNav) {
        if(tabNav != null) {
            if("1".equals(tabNav.jump_type)) {
                RLog.statKeyValues("fund_homepage", "fund_homepage_askquestion");
                if(UserSession.getInstance().isLogin()) {
                    AskQuestionActivity.start(homeFragment.getContext());
                } else {
                    // Without login, the login screen gets the ask-question intent to open after a
                    // successful login, with request code 102.
                    LoginActivity.startForResult(homeFragment.getActivity(),
                            new Intent(homeFragment.getContext(), AskQuestionActivity.class),
                            102);
                }
            } else if ("2".equals(tabNav.jump_type)) {
                RLog.statKeyValues("fund_homepage", "fund_homepage_allquestion");
                FundKnowledgeActivity.start(homeFragment.getContext(), null);
            }
        }
    }

    @Override
    public void onSpecialItemClick(HomePageData.SpecialItem item) {
        RLog.statKeyValues("fund_homepage", "fund_homepage_strategy", "url", item.url);
        WebViewActivity.invoke(homeFragment.getContext(),item.url);
    }
}
