package com.bravirel.app.common.http;

/**
 * Outcome of a blocking request: its code and the parsed data (null unless SUCCESS).
 */
public class HttpResult<T> {

	public final ServerCode code;
	public final T data;

	public HttpResult(ServerCode code, T data) {
		this.code = code;
		this.data = data;
	}
}
