/*
 * Receives hot-city picks from the city list adapter. It logs a stat event with the city id and
 * passes the city on to the container.
 */
package com.bravirel.app.cc_fund.views.location;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.adapter.CityListAdapter;
import com.bravirel.app.cc_fund.domain.Cities.City;

class HotCityListener implements CityListAdapter.OnCitySelectedListener {
    final SelectCityContainer container;

    HotCityListener(SelectCityContainer container) {
        this.container = container;
    }

    @Override
    public void onCitySelected(City city) {
        // An empty id is logged for a null city. The container then drops the null.
        RLog.statKeyValues("fund_manualselect", "fund_manualselect_hotcity", "cityid", city != null ? city.id : "");
        container.onCitySelected(city);
    }
}
