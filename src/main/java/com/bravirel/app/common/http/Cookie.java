/*
 * Wraps one java.net.HttpCookie and exposes its name, value and version, with toString giving the
 * header form. Instances come either from a name/value pair or from parse, which turns raw
 * response header values into a list of cookies.
 */
package com.bravirel.app.common.http;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * A cookie of RongCookieManager, kept in java.net.HttpCookie; toString() is its Cookie header form.
 */
class Cookie {

	private final HttpCookie cookie;

	Cookie(String name, String value) {
		this(new HttpCookie(name, value));
	}

	private Cookie(HttpCookie cookie) {
		this.cookie = cookie;
	}

	void setVersion(int version) {
		cookie.setVersion(version);
	}

	String getName() {
		return cookie.getName();
	}

	String getValue() {
		return cookie.getValue();
	}

	void setValue(String value) {
		cookie.setValue(value);
	}

	/**
	 * Parses Set-Cookie (isSetCookie1) or Set-Cookie2 header values.
	 */
	static List<Cookie> parse(List<String> headerValues, boolean isSetCookie1) {
		List<Cookie> result = new ArrayList<Cookie>();
		for (String header : headerValues) {
			// HttpCookie.parse reads the header-name prefix to choose the syntax, then strips it.
			// One Set-Cookie2 value may yield several cookies, all added in order. A malformed
			// value throws IllegalArgumentException out of this method.
			for (HttpCookie c : HttpCookie.parse((isSetCookie1 ? "Set-Cookie:" : "Set-Cookie2:") + header)) {
				result.add(new Cookie(c));
			}
		}
		return result;
	}

	@Override
	public String toString() {
		return cookie.toString();
	}
}
