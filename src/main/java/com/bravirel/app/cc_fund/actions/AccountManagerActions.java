/*
 * Two request codes, for account lists and unbinding, plus an account id key.
 */
package com.bravirel.app.cc_fund.actions;

public interface AccountManagerActions {
    int ACTION_REQUEST_ACCOUNT_LIST = 1;
    int ACTION_REQUEST_ACCOUNT_UNBUND = 2;

    String KEY_STRING_ACCOUNT_ID = "string_account_id";
}
