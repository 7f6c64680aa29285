package com.bravirel.app.cc_fund.domain;

/**
 * Reply of appv10/setting: pushStatus "1" on, "2" off.
 */
@SuppressWarnings("all")
public class SettingData {
    public String pushStatus;
    public String about_us_link;
}
