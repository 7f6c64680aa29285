/*
 * Handles the home title bar. The right image logs a stat and opens the account page, and the
 * location button opens city selection for result 100.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.AccountActivity;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.views.home.HomeTitleBarLayout;

class HomeTitleBarListener implements HomeTitleBarLayout.TitleBarCallback{

    final HomeFragment owner;
    HomeTitleBarListener(HomeFragment f) {
        owner = f;
    }

    @Override
    public void onRightImageClick() {
        // The state is is_question_red, or 0 before any home data has loaded.
        RLog.statKeyValues("fund_homepage", "fund_homepage_my", "state",
                (owner.homePageData == null? "0" : owner.homePageData.is_question_red));


        AccountActivity.start(owner.getContext());

    }

    @Override
    public void onLocationClick() {
        RLog.statKeyValues("fund_homepage", "fund_homepage_location");
        // Without a chosen city, a new City holding only a prompt as its name is passed instead.
        if (owner.city == null) {
            Cities.City city = new Cities.City();
            city.name = "请选择当前所在城市，更好的体验公积金服务";
            SelectCityActivity.launchWithCity(owner.getActivity(), city, 100);
        } else {
            SelectCityActivity.launchWithCity(owner.getActivity(), owner.city, 100);
        }
    }
}
