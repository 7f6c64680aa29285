package com.bravirel.app.common.http;

import android.text.TextUtils;

import com.bravirel.app.common.account.UserSession;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Builds the wire request of the app's API: a form POST to url with data (common and call
 * params, signed, then encoded by secLevel), sec_level, uid and ticket.
 */
public class RequestBuilder {

	public String url;
	protected Map<String, String> params = new HashMap<String, String>();
	protected int secLevel = RequestParams.SEC_LEVEL_NONE;
	protected HttpResponseHandler<?> responseHandler;

	/**
	 * The call's own params, without the common ones.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	public void setResponseHandler(HttpResponseHandler<?> handler) {
		this.responseHandler = handler;
	}

	public Request build() {
		Map<String, String> all = RequestParams.buildParams();
		all.putAll(params);
		String data = RequestParams.encryptParams(RequestParams.signParams(all), secLevel);
		String uid = UserSession.getInstance().getUid();
		FormBody body = new FormBody.Builder()
				.add("data", data)
				.add("sec_level", String.valueOf(secLevel))
				.add("uid", TextUtils.isEmpty(uid) ? "0" : uid)
				.add("ticket", UserSession.getInstance().getTicket())
				.build();
		return new Request.Builder().url(url).post(body).build();
	}
}
