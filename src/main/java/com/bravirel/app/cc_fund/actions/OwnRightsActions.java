/*
 * Three request codes for detail and loan data, with keys for a phone-list flag and a name.
 */
package com.bravirel.app.cc_fund.actions;

public interface OwnRightsActions {
    int ACTION_REQUEST_DETAIL = 1;
    int ACTION_REQUEST_POST_LOAN_DATA = 2;
    int ACTION_REQUEST_POST_LOAN_ZTC = 3;

    String KEY_BOOLEAN_IS_NEED_PHONE_LIST = "boolean_is_need_phone_list";
    String KEY_STRING_NAME = "string_name";
}
