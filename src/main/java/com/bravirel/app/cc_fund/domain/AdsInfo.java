/*
 * Describes one ad screen, keeping the server fields as strings and parsing them only when asked;
 * each check falls back to a fixed answer on bad input instead of throwing. Gson turns the object
 * to and from JSON, fileSavePath included.
 */
package com.bravirel.app.cc_fund.domain;

import com.google.gson.Gson;

@SuppressWarnings("all")
public class AdsInfo {
    public String screen_url;
    public String screen_expire_time;
    public String screen_sec;
    public String screen_type; //1视频、2横版图、3竖版图 支持的，其他类型不下载不加载不展示（兼容未来又加了新类型）
    public String screen_md5;
    public String use_wifi; //是否用wifi网络下载，这个只影响下载的网络环境

    public String fileSavePath; //存储在本地的文件绝对路径

    /**
     * A null screen_type gives false rather than an exception, because the literal is the receiver
     * of equals.
     */
    public boolean isValidType() {
        return "1".equals(screen_type) || "2".equals(screen_type) || "3".equals(screen_type);
    }

    /**
     * Compares epoch seconds: with expiry 100 and now 100 the ad is still valid, while null or
     * unparsable text counts as expired.
     */
    public boolean isExpireTime() {
        boolean isExpire = true;
        try {
            long time = Long.parseLong(screen_expire_time);
            long current_time = System.currentTimeMillis() / 1000;
            if (current_time <= time) {
                isExpire = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isExpire;
    }

    public int getSecond() {
        int second = 0;
        try {
            // Converts seconds to milliseconds, so "5" gives 5000; unparsable text leaves 0.
            second = Integer.parseInt(screen_sec) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return second;
    }

    public String getAdsInfoString() {
        Gson gson = new Gson();
        String infoString = gson.toJson(this);
        return infoString;
    }

    public static AdsInfo convertToObject(String jsonString) {
        Gson gson = new Gson();
        AdsInfo adsInfo = null;
        try {
            adsInfo = gson.fromJson(jsonString, AdsInfo.class);
        } catch (Exception e) {
            // Malformed JSON yields null, so callers must check for null.
            adsInfo = null;
        }
        return adsInfo;
    }
}
