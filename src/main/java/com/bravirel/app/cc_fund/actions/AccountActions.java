/*
 * Constant integer codes for account requests, numbered 1 to 7, plus string keys for phone and
 * code values.
 */
package com.bravirel.app.cc_fund.actions;

public interface AccountActions {
    int ACTION_REQUEST_START = 1;
    int ACTION_REQUEST_SEND_CODE = 2;
    int ACTION_REQUEST_LOGIN_BY_CODE = 3;
    int ACTION_REQUEST_ACCOUNT_PAGE_CODE = 4;
    int ACTION_REQUEST_LOGOUT = 5;
    int ACTION_REQUEST_CHECK_HOTFIX = 6;
    int ACTION_REQUEST_LOGIN_PAGE_DATA = 7;

    String KEY_STRING_PHONE = "string_phone";
    String KEY_STRING_CODE = "string_code";

}
