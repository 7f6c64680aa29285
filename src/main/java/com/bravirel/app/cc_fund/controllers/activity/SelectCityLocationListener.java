/*
 * Forwards each location result from LocationThread to SelectCityActions as
 * ACTION_REQUEST_LOCATION, hosted by the city screen's activity.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.cc_fund.actions.SelectCityActions;
import com.bravirel.app.cc_fund.domain.LatLong;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.services.LocationThread;

class SelectCityLocationListener implements LocationThread.LocationCallback {
    final SelectCityActivity.LoginCityHandler cityHolder;

    SelectCityLocationListener(SelectCityActivity.LoginCityHandler cityHandler) {
        this.cityHolder = cityHandler;
    }

    @Override
    public void onLocationReceived(LatLong latLong) {
        // Unlike MainLocationListener, there is no null or success check here. The LatLong is
        // passed as received under lat_long_location.
        ActionEventBus.getInstance().postActionWithHost(cityHolder.mActivity, SelectCityActions.class,
                SelectCityActions.ACTION_REQUEST_LOCATION, "lat_long_location", latLong);
    }
}
