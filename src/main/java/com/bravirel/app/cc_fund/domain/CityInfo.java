/*
 * Holds the located city's id and name plus an untyped mHost field, delivered by event to
 * CitySelectFragment.
 */
package com.bravirel.app.cc_fund.domain;

/**
 * 定位到的当前位置的城市
 */
@SuppressWarnings("all")
public class CityInfo {
    public Object mHost;

    public static class Info{
        public String id;
        public String name;
    }
    public Info city_info;
}
