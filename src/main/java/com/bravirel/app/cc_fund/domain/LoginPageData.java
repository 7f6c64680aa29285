/*
 * Holds one field, the agreement text.
 */
package com.bravirel.app.cc_fund.domain;

public class LoginPageData {
    public String agreement;//授权协议
}
