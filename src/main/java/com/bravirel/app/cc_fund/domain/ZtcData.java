package com.bravirel.app.cc_fund.domain;

/**
 * Reply of appv18/loanztcentry: the page to open.
 */
@SuppressWarnings("all")
public class ZtcData {
    public String url;
}
