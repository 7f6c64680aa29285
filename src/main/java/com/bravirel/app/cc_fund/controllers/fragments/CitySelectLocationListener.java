/*
 * Handles CitySelectFragment's location-bar callbacks. A city tap opens the hosting
 * SelectCityActivity's city picker, preselected from the saved SELECT_CITY_INFO value. A city
 * change posts a request for that city's fund information, with the activity as host.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.text.TextUtils;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.SelectCityActions;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.views.location.LocationLayout;
import com.bravirel.app.common.prefs.PreferenceUtil;

class CitySelectLocationListener implements LocationLayout.LocationCallBack{
    final CitySelectFragment fragment;

    CitySelectLocationListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCityClick(Cities.City city) {
        RLog.statKeyValues("fund_selectcity", "fund_selectcity_switch");
        // The picker lives on SelectCityActivity, so under any other host the tap only records the
        // stat.
        if (fragment.getActivity() instanceof SelectCityActivity) {
            // The saved value must split on underscores into exactly two parts, name and id. With
            // no saved value, or any other part count, showCityPicker receives null.
            String selectCity = PreferenceUtil.getString("SELECT_CITY_INFO");
            Cities.City currentCity = null;
            if (!TextUtils.isEmpty(selectCity)) {
                String[] strArray = selectCity.split("_");
                if (strArray.length == 2) {
                    currentCity = new Cities.City();
                    currentCity.name = strArray[0];
                    // For example, "X_7" gives name X and id 7, while a name that itself contains
                    // an underscore yields three parts and leaves the city null.
                    currentCity.id = strArray[1];
                }
            }
            ((SelectCityActivity)fragment.getActivity()).mCityHandler.showCityPicker(currentCity);
        }
    }

    @Override
    public void onCityChange(Cities.City city) {
        // The activity is passed as host, which is what CitySelectFragment's handlers compare
        // mHost against.
        ActionEventBus.getInstance().postActionWithHost(fragment.getActivity(), SelectCityActions.class,
                SelectCityActions.ACTION_REQUEST_LOCATION_FUND_INFO, "city_fund_info", city);
    }
}
