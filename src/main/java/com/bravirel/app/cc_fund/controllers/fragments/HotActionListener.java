package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.cc_fund.views.home.HotActionLayout;

/**
 * home页面Hot Action Click Listener
 *
 */

class HotActionListener implements HotActionLayout.ActionClickCallback {
    final HomeFragment homeFragment;
    HotActionListener (HomeFragment fragment) {
        this.homeFragment = fragment;
    }

    @Override
    public void onActionClick(HomePageData.Action action) {
        RLog.statKeyValues("fund_homepage", "fund_homepage_activity", "url", action.url);

        WebViewActivity.invoke(homeFragment.getContext(), action.url);
    }
}
