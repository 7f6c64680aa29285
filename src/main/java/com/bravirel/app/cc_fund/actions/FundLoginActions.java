/*
 * Four integer request codes for a fund login flow, with string keys for website, city and rule
 * ids, method, action and two parameter maps.
 */
package com.bravirel.app.cc_fund.actions;

public interface FundLoginActions {
    int ACTION_REQUEST_FUND_TABLE_DETAIL = 1;
    int ACTION_REQUEST_REFRESH_IMG_CODE = 2;
    int ACTION_REQUEST_NEXT = 3;

    int ACTION_REQUEST_SMS_CODE = 4;

    String KEY_STRING_WEBSITE_ID = "string_website_id";
    String KEY_STRING_CITY_ID = "string_city_id";
    String KEY_STRING_RULE_ID = "string_rule_id";
    String KEY_STRING_METHOD = "string_method";
    String KEY_STRING_ACTION = "string_rule_action";
    String KEY_MAP_PARAMS = "map_params";
    String KEY_MAP_HIDDEN_PARAMS = "map_hidden_params";
}
