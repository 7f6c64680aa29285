package com.bravirel.app.common.http;

/**
 * Client-side result codes; any other server status maps to UNKNOWN.
 */
public enum ServerCode {
	SUCCESS(0), UNKNOWN(-1), NET_IO_ERROR(-3), PARSE_ERROR(-4);

	private final int code;

	ServerCode(int code) {
		this.code = code;
	}

	public int code() {
		return code;
	}

	public static ServerCode valueOf(int code) {
		for (ServerCode c : values()) {
			if (c.code == code) {
				return c;
			}
		}
		return UNKNOWN;
	}
}
