package com.bravirel.app.cc_fund.domain;

/**
 * Reply of appv10/sync: the logged-in user's profile.
 */
@SuppressWarnings("all")
public class Sync {
    public String mobile;
    public String username;
    public String gjj_account_id;
}
