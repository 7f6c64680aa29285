/*
 * Reports a failed request and keeps the numeric status apart from the server's text, so callers
 * can branch on getCode. Every constructor funnels into the three-argument one, which stores code
 * and msg.
 */
package com.bravirel.app.common.http;

/**
 * A failed request: the server's status (or a client code of ServerCode) with the server's message.
 */
public class Rong360AppException extends Exception {

	private final int code;
	private final String serverMsg;

	public Rong360AppException(int code, String msg) {
		this(code, msg, null);
	}

	public Rong360AppException(int code, Throwable cause) {
		this(code, null, cause);
	}

	public Rong360AppException(int code, String msg, Throwable cause) {
		// A missing msg still shows up in the text, e.g. code -3 with no message gives "code: -3,
		// msg: null".
		super("code: " + code + ", msg: " + msg, cause);
		this.code = code;
		this.serverMsg = msg;
	}

	public Rong360AppException(int code, String msg, Throwable cause, String rawData) {
		this(code, msg, cause);
	}

	public Rong360AppException(int code, String msg, Throwable cause, int alertType, String rawData) {
		this(code, msg, cause, rawData);
	}

	public int getCode() {
		return code;
	}

	public String getServerMsg() {
		return serverMsg;
	}
}
