/*
 * Three request codes for settings data, push state updates and logout, with one push-state key.
 */
package com.bravirel.app.cc_fund.actions;

public interface SettingActions {
    int ACTION_REQUEST_SETTING_DATA = 1;
    int ACTION_REQUEST_UPDATE_PUSH_STATE = 2;
    int ACTION_REQUEST_LOGOUT = 3;

    String KEY_STRING_PUSH_STATE = "string_push_state";
}
