/*
 * Two request codes, ads info and fund result, and an account id key.
 */
package com.bravirel.app.cc_fund.actions;

public interface FundWorkActions {
    int ACTION_REQUEST_ADS_INFO = 1;
    int ACTION_REQUEST_FUND_RESULT = 2;

    String KEY_STRING_ACCOUNT_ID = "string_account_id";
}
