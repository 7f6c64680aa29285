/*
 * Holds the ticket, userid and is_new_user strings, all left unparsed.
 */
package com.bravirel.app.cc_fund.domain;

public class LoginByVcode {
    public String ticket;
    public String userid;
    public String is_new_user;
}
