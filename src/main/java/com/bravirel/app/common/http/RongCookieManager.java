/*
 * CookieHandler that keeps one static cookie map for the whole process, keyed only by cookie name,
 * and applies it only to hosts under a fixed domain suffix. The constructor seeds a device-id
 * cookie. When the signature check passes and a positive group_id is stored, it also seeds an
 * abclass cookie of the form seconds_groupId. put stores cookies from Set-Cookie and Set-Cookie2
 * and keeps the device-id cookie at the device id; get sends every stored cookie in the Cookie
 * header.
 */
package com.bravirel.app.common.http;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.utils.CommonUtil;

public class RongCookieManager extends CookieHandler {

    public static final String AB_CLASS_COOKIE = "abclass";
	private static final String COOKIE_DOMAIN = ".bravirel.com";

	private static final String RONG_ID_COOKIE = "RONGID";
	/**
	 * Static and keyed by name, so cookies with the same name from different paths or subdomains
	 * replace one another, and each new instance writes to the same map.
	 */
	private static Map<String, Cookie> cookies = new ConcurrentHashMap<String, Cookie>();

	private String deviceId;

	public RongCookieManager(String devId) {
		this.deviceId = devId;
		Cookie rongIdCookie = new Cookie(RONG_ID_COOKIE, deviceId);
		rongIdCookie.setVersion(0);
		cookies.put(RONG_ID_COOKIE, rongIdCookie);

		if (CommonUtil.isSignatureValid()) {
			long timestamp = (System.currentTimeMillis() / 1000);
			int groupId = PreferenceUtil.getInt("group_id");
			if(groupId > 0){
				// Example: a timestamp of 1000 seconds and group 3 give the value "1000_3".
				Cookie cookie = new Cookie(AB_CLASS_COOKIE, timestamp + "_" + groupId);
				cookie.setVersion(0);
				cookies.put(AB_CLASS_COOKIE, cookie);
			}

		}

	}

	@Override
	public void put(URI uri, Map<String, List<String>> headers) throws IOException {
		// Only hosts ending in ".bravirel.com" are handled; the bare domain does not match.
		if (uri.getHost().endsWith(COOKIE_DOMAIN)) {
			List<String> cookieStrings = headers.get("Set-Cookie");
			if (cookieStrings != null) {
				List<Cookie> cookies2 = Cookie.parse(cookieStrings, true);
				if (cookies2 != null && !cookies2.isEmpty()) {
					for (Cookie cookie : cookies2) {
						if (RONG_ID_COOKIE.equals(cookie.getName())) {
							// The server can't change this cookie's value; the device id always
							// replaces it.
							cookie.setValue(deviceId);
						}
                        if (AB_CLASS_COOKIE.equals(cookie.getName())) {
                            // Only Set-Cookie values are saved to preferences, where RequestParams
                            // reads them while its cached value is empty.
                            PreferenceUtil.putString("abclass",cookie.getValue());
                        }
						cookies.put(cookie.getName(), cookie);
					}
				}
			}

			cookieStrings = headers.get("Set-Cookie2");
			if (cookieStrings != null) {
				List<Cookie> cookies2 = Cookie.parse(cookieStrings, false);
				if (cookies2 != null && !cookies2.isEmpty()) {
					for (Cookie cookie : cookies2) {
						if (RONG_ID_COOKIE.equals(cookie.getName())) {
							cookie.setValue(deviceId);
						}
						cookies.put(cookie.getName(), cookie);
					}
				}
			}
		}
	}

	@Override
	public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
		if (uri.getHost().endsWith(COOKIE_DOMAIN)) {
			// 复制 header
			Map<String, List<String>> newMap = new HashMap<String, List<String>>(headers);
			List<String> values = new ArrayList<String>();
			for (Cookie item : cookies.values()) {
				// Every stored cookie is sent, one list entry each; no expiry or path filtering
				// happens here.
				values.add(item.toString());
			}
			// Set "Cookie" header
			newMap.put("Cookie", values);

			return Collections.unmodifiableMap(newMap);
		} else {
			// Other hosts get the request headers back unchanged, so no stored cookies go to them.
			return headers;
		}
	}
}
