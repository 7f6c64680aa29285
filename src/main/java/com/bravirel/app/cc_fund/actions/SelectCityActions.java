/*
 * Three request codes for cities, location and city fund info, with keys for location and fund
 * info.
 */
package com.bravirel.app.cc_fund.actions;

public interface SelectCityActions {
    int ACTION_REQUEST_ALL_CITIES = 1;
    int ACTION_REQUEST_LOCATION = 2;
    int ACTION_REQUEST_LOCATION_FUND_INFO = 3;

    String KEY_LAT_LONG_LOCATION = "lat_long_location";
    String KEY_CITY_FUND_INFO = "city_fund_info";
}
