/*
 * Routes taps on the home header by the status strings of the fragment's homePageData. A
 * login_status of 0 opens login for result 102; otherwise a query_status of 0 opens city
 * selection. Only the more button also handles a query_status of 1, by opening the result page for
 * account_id. With no data loaded, taps do nothing.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.FundSearchResultActivity;
import com.bravirel.app.cc_fund.controllers.activity.LoginActivity;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.views.home.HomeHeader;

class HomeHeaderListener implements HomeHeader.HomeHeaderCallback{

    final HomeFragment owner;
    HomeHeaderListener(HomeFragment f) {
        owner = f;
    }

    @Override
    public void onCountClick() {
        // A login_status of 0 wins over any query_status.
        if (owner.homePageData != null && "0".equals(owner.homePageData.login_status)) {
            RLog.statKeyValues("fund_homepage", "fund_homepage_login");
            LoginActivity.startForResult(owner.getActivity(), 102);
        } else if (owner.homePageData != null && "0".equals(owner.homePageData.query_status)) {
            RLog.statKeyValues("fund_homepage", "fund_homepage_query");
            SelectCityActivity.launch(owner.getActivity());
        }
    }

    @Override
    public void onMoreClick() {
        if (owner.homePageData != null && "0".equals(owner.homePageData.login_status)) {
            RLog.statKeyValues("fund_homepage", "fund_homepage_login");
            LoginActivity.startForResult(owner.getActivity(), 102);
        } else if (owner.homePageData != null && "0".equals(owner.homePageData.query_status)) {
            RLog.statKeyValues("fund_homepage", "fund_homepage_query");
            SelectCityActivity.launch(owner.getActivity());
        } else if (owner.homePageData != null && "1".equals(owner.homePageData.query_status)) {
            RLog.statKeyValues("fund_homepage", "fund_homepage_resultpage");
            FundSearchResultActivity.start(owner.getContext(), owner.homePageData.account_id);
        }
    }
}
