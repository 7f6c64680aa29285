package com.bravirel.app.common.http;

import com.bravirel.app.cc_fund.api.ApiPaths;

import java.util.Map;

/**
 * A request to the API: a path under ApiPaths.baseUrl, or an absolute URL as given.
 */
public class HttpRequest extends RequestBuilder {

	private int requestType;
	private int requestMode;

	public HttpRequest(String pathOrUrl) {
		this(pathOrUrl, null, pathOrUrl.startsWith("http"));
	}

	/**
	 * @param fullUrl true when url is absolute, else it is a path under ApiPaths.baseUrl
	 */
	public HttpRequest(String url, Map<String, String> params, boolean fullUrl) {
		this.url = fullUrl ? url : ApiPaths.baseUrl + url;
		if (params != null) {
			this.params.putAll(params);
		}
	}

	/**
	 * Key/value pairs in turn; null values are sent as JSON null.
	 */
	public HttpRequest addParams(String... keyValues) {
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return this;
	}

	public HttpRequest addParamMap(Map<String, String> map) {
		params.putAll(map);
		return this;
	}

	public HttpRequest setParams(Map<String, String> map) {
		params.clear();
		params.putAll(map);
		return this;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setRequestMode(int requestMode) {
		this.requestMode = requestMode;
	}

	/**
	 * @param cryptType RequestParams.SEC_LEVEL_NONE, SEC_LEVEL_1 or SEC_LEVEL_2
	 */
	public void setCryptType(int cryptType) {
		this.secLevel = cryptType;
	}
}
