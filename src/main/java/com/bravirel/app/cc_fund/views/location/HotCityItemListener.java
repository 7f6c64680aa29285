/*
 * Turns a tap on a hot-city grid cell into a city selection passed to the header's listener.
 */
package com.bravirel.app.cc_fund.views.location;

import android.view.View;
import android.widget.AdapterView;

import com.bravirel.app.cc_fund.domain.Cities.City;

class HotCityItemListener implements AdapterView.OnItemClickListener {
    final HotCityHeaderLayout hotCityHeaderLayout;

    HotCityItemListener(HotCityHeaderLayout hotCityHeaderLayout) {
        this.hotCityHeaderLayout = hotCityHeaderLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        City city = (City) parent.getAdapter()
                .getItem(position);
        // A null item or a missing listener ignores the tap.
        if (city != null && hotCityHeaderLayout.listener != null) {
            hotCityHeaderLayout.listener.onCitySelected(city);
        }
    }
}
