/*
 * Four codes for crawler status, result, update and cancel, plus an account id key.
 */
package com.bravirel.app.cc_fund.actions;

public interface FundResultActions {
    int ACTION_REQUEST_CHECK_CRAWLER_STATUS = 1;
    int ACTION_REQUEST_FUND_RESULT = 2;
    int ACTION_REQUEST_UPDATE = 3;
    int ACTION_CANCEL_UPDATE = 4;

    String KEY_STRING_ACCOUNT_ID = "string_account_id";
}
