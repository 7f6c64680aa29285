/*
 * Handles the right button of the website login title bar: it logs a city switch and opens the
 * city picker for a result, with request code 201, from the presenter's activity.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.views.common.TitleBarLayout;

class CitySwitchClickListener implements TitleBarLayout.RightClickListener {
    final FundLoginActivity.WebsiteLoginPresenter parent;

    CitySwitchClickListener(FundLoginActivity.WebsiteLoginPresenter parent) {
        this.parent = parent;
    }

    @Override
    public void onRightClick() {
        RLog.statKeyValues("fund_form", "fund_form_switchcity");
        SelectCityActivity.launchForResult(parent.activity, 201);
    }
}
