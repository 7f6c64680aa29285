/*
 * Turns a location fix from LocationThread into a city lookup request for the home screen, posted
 * on the event bus.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.cc_fund.actions.HomeActions;
import com.bravirel.app.cc_fund.domain.LatLong;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.services.LocationThread;

class MainLocationListener implements LocationThread.LocationCallback{
    final MainActivity mainActivity;

    MainLocationListener(MainActivity activity) {
        this.mainActivity = activity;
    }

    @Override
    public void onLocationReceived(LatLong latLong) {
        // A null fix posts nothing. A successful fix posts ACTION_REQUEST_LOCATION_CITY with the
        // LatLong under lat_long_location. A failed fix posts the same request only when
        // mainActivity.ensureCitySelected() returns true.
        if (latLong != null) {
            if (latLong.isSuccess) {
                ActionEventBus.getInstance().postAction(HomeActions.class, HomeActions.ACTION_REQUEST_LOCATION_CITY,
                        new Object[]{"lat_long_location", latLong});
            } else{
                if (mainActivity.ensureCitySelected()) {
                    ActionEventBus.getInstance().postAction(HomeActions.class, HomeActions.ACTION_REQUEST_LOCATION_CITY,
                            new Object[]{"lat_long_location", latLong});
                }
            }
        }
    }
}
