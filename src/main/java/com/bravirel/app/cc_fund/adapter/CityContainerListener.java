/*
 * Relays a city picked in the hot-city header to the city list adapter's callback. The callback is
 * read at selection time, and the pick is ignored when none is set.
 */
package com.bravirel.app.cc_fund.adapter;

import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.views.location.SelectCityContainer;

class CityContainerListener implements SelectCityContainer.SelectCityChangeListener {

    final CityListAdapter owner;

    CityContainerListener(CityListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onCitySelected(Cities.City city) {
        if (owner.callback != null) {
            owner.callback.onCitySelected(city);
        }
    }
}
