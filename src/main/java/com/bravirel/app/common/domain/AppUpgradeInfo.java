package com.bravirel.app.common.domain;

/**
 * Reply of androidv10/upinfo: update "1" = a newer version, mandatory "1" = forced.
 */
@SuppressWarnings("all")
public class AppUpgradeInfo {
    public String update;
    public String mandatory;
    public String url;
    public String md5;
    public String desc;
}
