/*
 * Builds request parameters. buildParams merges per-call values (uid, timestamp, city, apply
 * source, abclass) with a lazily built cache of device and app fields. signParams adds a token
 * computed over the key-sorted key=value string, and encryptParams turns the map into JSON and
 * encodes it at a security level. It also maps file extensions to upload media types and keeps the
 * last server_time that HttpClientUtil.parseResponse saw, for encodeServerTime.
 */
package com.bravirel.app.common.http;

import android.os.Build;
import android.text.TextUtils;

import com.bravirel.android.crypt.Security;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.utils.CommonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities to build request parameters
 */
public class RequestParams {
	
	private static String TAG = "RequestHelper";
	/**
	 * The same levels pick the decoding in HttpClientUtil.parseResponse.
	 */
	public static final int SEC_LEVEL_NONE = 0;
	public static final int SEC_LEVEL_1 = 1;
	public static final int SEC_LEVEL_2 = 2;

	// MediaType Definitions
	public static final MediaType PNG_TYPE = MediaType.parse("image/png");
	public static final MediaType JPEG_TYPE = MediaType.parse("image/jpeg");
	public static final MediaType MARKDOWN_TYPE = MediaType
			.parse("text/x-markdown; charset=utf-8");
	public static final MediaType OCTET_STREAM_TYPE = MediaType.parse("application/octet-stream");
	public static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

	/**
	 * Filled on the first buildParams call and never refreshed, so values such as nettype keep
	 * their first-call state.
	 */
	private static Map<String, String> commonParams = null;
	private static String serverTime = "";
	/**
	 * Read when the class loads; buildParams reloads it from preferences only while it is empty.
	 */
	public static String abClass = PreferenceUtil.getString("abclass");
	
	
	public static Map<String, String> buildParams() {
		if (commonParams == null) {
			commonParams = new HashMap<String, String>();

			commonParams.put("appid", "14");
			commonParams.put("app_name", "R360FUND");
			commonParams.put("sys_version", Build.VERSION.RELEASE);
			commonParams.put("device_id", CommonUtil.getUuid());
			commonParams.put("device_model", Build.MODEL);
			commonParams.put("push_provider", "getui");
			commonParams.put("platform", "android");
			commonParams.put("nettype", CommonUtil.getNetworkType());
			commonParams.put("app_version", CommonUtil.getVersionName());
			commonParams.put("api_version", "2.3.4");
			commonParams.put("android_id", CommonUtil.getAndroidId());
			commonParams.put("imei", CommonUtil.getDeviceId2());
			commonParams.put("channel", CommonUtil.getChannelFromApk());
		}

		// A new map on each call, so callers can add or change entries without touching the cache.
		Map<String, String> copy = new HashMap<String, String>();
		copy.put("uid", UserSession.getInstance().getUid());
		copy.put("time_stamp", String.valueOf(System.currentTimeMillis()));
		copy.put("city_id", PreferenceUtil.getString("selectcityid"));
		copy.put("isol_apply_from", PreferenceUtil.getApplyFrom());
		if(TextUtils.isEmpty(abClass)){
			abClass = PreferenceUtil.getString("abclass");
		}
		copy.put("abclass", abClass);

		// Added last, so a common key would override a per-call key of the same name; the two key
		// sets shown do not overlap.
		copy.putAll(commonParams);
		return copy;
	}

	/**
	 * get [token] parameter for security check
	 * 
	 * @param params
	 * @return 返回的map中包含Token
	 */
	public static Map<String, String> signParams(Map<String, String> params) {
		// == start build [token] ====
		Map<String, String> treeMap = new TreeMap<String, String>(params); // sort
		// TreeMap sorts by key, so the signed string does not depend on the caller's map order.
		// Example: {b=2, a=1} becomes "a=1b=2", with no separator between pairs and null values
		// written as empty.
		Set<Map.Entry<String, String>> set = treeMap.entrySet();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : set) {
			String value = entry.getValue();
			sb.append(entry.getKey()).append("=").append(value == null ? "" : value);
		}
		String token = Security.getDeviceToken(sb.toString());
		if (!TextUtils.isEmpty(token)) {
			// Changes and returns the map that was passed in. An existing token entry is signed
			// over and then replaced, and an empty token leaves the map without one.
			params.put("token", token);
		}

		return params;
	}

	/**
	 * get encrypted params from plain params
	 * 
	 * @param params
	 * @param secLevel
	 *            Security Level
	 * @return
	 */
	public static String encryptParams(Map<String, String> params, int secLevel) {
		// == start encrypt data ====
		JSONObject json = new JSONObject(params);
		String data = json.toString();
		// Levels other than 1 and 2 return the plain JSON string.
		switch (secLevel) {
			case SEC_LEVEL_1:
				data = Security.encode(data, true);
				break;
			case SEC_LEVEL_2:
				data = Security.encode(data, false);
				break;
		}

		return data;
	}

	/**
	 * get media type from file name extension
	 * 
	 * @param file
	 * @return media type, octet-stream type if unknown
	 */
	public static MediaType mediaTypeOf(File file) {
		String fileName = file.getName();
		// Only a dot after the first character marks an extension, so ".png" gets octet-stream.
		// Example: "photo.JPG" gives JPEG_TYPE, and "a.jpeg" gives octet-stream.
		int pos = fileName.lastIndexOf(".");
		String ext = null;
		if (pos > 0) {
			ext = fileName.substring(pos + 1);
		}
		if ("jpg".equalsIgnoreCase(ext)) {
			return JPEG_TYPE;
		} else if ("png".equalsIgnoreCase(ext)) {
			return PNG_TYPE;
		} else {
			return OCTET_STREAM_TYPE;
		}
	}

	public static void setServerTime(String st) {
		// Overwritten by each parsed response, so encodeServerTime uses the most recent value.
		serverTime = st;
	}

	/**
	 * encrypt the server time
	 * 
	 * @param secLevel
	 * @return encrypted string
	 */
	public static String encodeServerTime(boolean secLevel) {
		// The boolean goes straight to Security.encode, matching the true/false split used for
		// levels 1 and 2; before any response, the time encoded is empty.
		JSONObject json = new JSONObject();
		try {
			json.put("server_time", serverTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = json.toString();
		return Security.encode(str, secLevel);
	}

}
