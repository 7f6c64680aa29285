/*
 * Reacts to a fund website choice. It broadcasts FundLoginActivity's finish action, marks the city
 * screen's result as OK, and starts FundLoginActivity for the chosen website and the fragment's
 * cityId with request code 100.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.app.Activity;
import android.content.Intent;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.FundLoginActivity;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.domain.WebsiteInfo;
import com.bravirel.app.cc_fund.views.location.FundListLayout;

class FundItemSelectedListener implements FundListLayout.FundItemSelectedListener{
    final CitySelectFragment fragment;

    FundItemSelectedListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(WebsiteInfo.Website website, boolean isFullPrivilege) {
        RLog.statKeyValues("fund_selectcity", "fund_selectcity_next");

        fragment.getActivity().sendBroadcast(new Intent("com.bravirel.app.cc_fund.controllers.activity.FundLoginActivity.FINISH"));
        fragment.getActivity().setResult(Activity.RESULT_OK);
        // cityId is null here if neither arguments, location nor a manual choice has set a city.
        FundLoginActivity.startForWebsite(fragment.getActivity(), website, fragment.cityId, 100);
        // For full-privilege sites the transition animation is suppressed and markFinishOnResult
        // is called, which requires the host to be SelectCityActivity.
        if (isFullPrivilege) {
            fragment.getActivity().overridePendingTransition(0, 0);
            ((SelectCityActivity)fragment.getActivity()).markFinishOnResult();
        }
    }
}
