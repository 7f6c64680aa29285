package com.bravirel.app.common.http;

/**
 * A failed request: the server's status (or a client code of ServerCode) with the server's message.
 */
public class Rong360AppException extends Exception {

	private final int code;
	private final String serverMsg;
	private int alertType;
	private String rawData;

	public Rong360AppException(int code, String msg) {
		this(code, msg, null);
	}

	public Rong360AppException(int code, Throwable cause) {
		this(code, null, cause);
	}

	public Rong360AppException(int code, String msg, Throwable cause) {
		super("code: " + code + ", msg: " + msg, cause);
		this.code = code;
		this.serverMsg = msg;
	}

	public Rong360AppException(int code, String msg, Throwable cause, String rawData) {
		this(code, msg, cause);
		this.rawData = rawData;
	}

	public Rong360AppException(int code, String msg, Throwable cause, int alertType, String rawData) {
		this(code, msg, cause, rawData);
		this.alertType = alertType;
	}

	public int getCode() {
		return code;
	}

	public String getServerMsg() {
		return serverMsg;
	}

	public int getAlertType() {
		return alertType;
	}

	public String getRawData() {
		return rawData;
	}
}
