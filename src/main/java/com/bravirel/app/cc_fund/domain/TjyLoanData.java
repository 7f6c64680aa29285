package com.bravirel.app.cc_fund.domain;

/**
 * Reply of appv14/getTjyLoan; isContactsError is set on the client when contacts can't be read.
 */
@SuppressWarnings("all")
public class TjyLoanData {
    public String loan_url;
    public boolean isContactsError;
}
