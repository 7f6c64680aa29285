/*
 * Three request codes for home data, city location and loan data, with keys for a phone-list flag,
 * location and city id.
 */
package com.bravirel.app.cc_fund.actions;

public interface HomeActions {
    int ACTION_REQUEST_HOME_DATA = 1;
    int ACTION_REQUEST_LOCATION_CITY = 2;
    int ACTION_REQUEST_POST_LOAN_DATA = 3;

    String KEY_BOOLEAN_IS_NEED_PHONE_LIST = "boolean_is_need_phone_list";
    String KEY_LAT_LONG_LOCATION = "lat_long_location";
    String KEY_STRING_CITY_ID = "string_city_id";
}
