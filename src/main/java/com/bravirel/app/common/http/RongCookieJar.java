/*
 * Supplies OkHttp cookies only for hosts whose name ends with the backend domain suffix; requests
 * and responses for any other host get and keep nothing. Each response from a matching host
 * replaces that host's stored cookie list. Each request to such a host gets a copy of that list
 * plus a RONGID cookie holding the id given to the constructor. It also gets an abclass cookie of
 * "seconds_groupid" when the signature check passes and a positive group_id is stored. Both
 * callbacks share the per-host map and lock on it.
 */
package com.bravirel.app.common.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.utils.CommonUtil;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class RongCookieJar implements CookieJar {

    private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    private String rongId;
    private static final String DOMAIN_SUFFIX = ".app-backend.example";
    private static final String RONGID_COOKIE = "RONGID";
    public static final String ABCLASS_COOKIE = "abclass";

    public RongCookieJar(String rongId) {
        this.rongId = rongId;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        if (url.host().endsWith(DOMAIN_SUFFIX)) {
            synchronized (cookieStore) {
                // put replaces the whole earlier list for this host instead of merging, so a
                // response that sets fewer cookies drops the ones stored before.
                cookieStore.put(url.host(), cookies);
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        /**为自家域名的请求添加RONGID=xxx，签名有效时再附带abclass（含group_id）*/


        ArrayList<Cookie> cookies;
        //只添加自家域名的地址
        if (!url.host().endsWith(DOMAIN_SUFFIX)) {
            cookies = new ArrayList<>();

        } else {

            synchronized (cookieStore) {
                // Copying the stored list means the cookies added below never leak back into
                // cookieStore, so they are not stored again on the next request.
                cookies = new ArrayList<>(cookieStore.get(url.host()) == null ? new ArrayList<Cookie>() : cookieStore.get(url.host()));
            }

            Cookie c = new Cookie.Builder().name(RONGID_COOKIE).value(rongId).domain(url.host())
                    .build();
            cookies.add(c);
            //如果有签名，那么abclass=1466488470_100
            if (CommonUtil.isSignatureValid()) {
                long systemTime = System.currentTimeMillis() / 1000;
                int group_id = PreferenceUtil.getInt("group_id");
                // A group_id of zero or below leaves out abclass, even when the signature is
                // valid.
                if (group_id > 0) {
                    c = new Cookie.Builder().name(ABCLASS_COOKIE).value(systemTime + "_" + group_id).domain(url.host())
                            .build();
                    cookies.add(c);
                }
            }
        }

        return cookies;
    }
}
