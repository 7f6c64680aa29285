/*
 * Handles taps on rows of the main city list. It logs a stat event with the city id and passes the
 * city to the container.
 */
package com.bravirel.app.cc_fund.views.location;

import android.view.View;
import android.widget.AdapterView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.Cities.City;

class SelectCityItemListener implements AdapterView.OnItemClickListener {
    final SelectCityContainer container;

    SelectCityItemListener(SelectCityContainer container) {
        this.container = container;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        City city = (City) parent.getAdapter()
                .getItem(position);
        // The id is logged under "source", or an empty string for a null city. The container
        // ignores null cities.
        RLog.statKeyValues("fund_manualselect", "fund_manualselect_othercity", "source", city != null ? city.id : "");
        container.onCitySelected(city);
    }
}
