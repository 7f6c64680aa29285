/*
 * Static OkHttp wrapper that the app shares, built around one client made in the static
 * initializer. That client has separate 20-second connect, read and write timeouts and a cookie
 * jar given the device UUID. The blocking helpers (get, post, execute) throw IOException on
 * non-2xx codes. The asynchronous helpers enqueue calls whose callbacks, usually an
 * HttpResponseHandler, run parseResponse on an OkHttp thread. parseResponse unwraps the server
 * envelope (status, msg, data, sec_level, alert_type), decodes data by security level and converts
 * it to the requested Type. parseData does the same for local JSON without decoding, and
 * requestAsResult folds the outcomes into an HttpResult.
 */
package com.bravirel.app.common.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bravirel.android.crypt.Security;
import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.utils.CommonUtil;
import com.bravirel.app.common.utils.ShowDialogUtilActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtil {

	public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Used for every call made here; if the initializer throws, the class fails to load, so code
	 * never sees a half-built client.
	 */
	public static OkHttpClient client;
	/**
	 * Applied to each phase on its own, so one call can take longer than 20 s in total.
	 */
	private static final int TIMEOUT_MS = 20000;

	static {
		try {
			X509TrustManager trustManager = new SignatureTrustManager();

			TrustManager[] tm = new TrustManager[1];
			tm[0] = trustManager;

			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, null);
			sc.getSocketFactory();

			client = new OkHttpClient.Builder()
					.connectTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
					.readTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
					.writeTimeout(TIMEOUT_MS, TimeUnit.MILLISECONDS)
					.cookieJar(new RongCookieJar(CommonUtil.getUuid()))
					.build();

		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing turns any setup failure into a class initialization error instead of
			// leaving client null.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Blocking GET. On success the caller owns the open response and must read or close it; on a
	 * non-2xx code the response is closed before the throw.
	 */
	public static Response getResponse(String url) throws IOException {
		Request request = new Request.Builder().url(url).build();
		Response response = client.newCall(request).execute();
		if (!response.isSuccessful()) {
			response.close();
			// Response.toString puts the status code and URL into the message.
			throw new IOException("Unexpected code " + response);
		}

		return response;
	}

	public static String getString(String url) throws IOException {
		Response response = getResponse(url);
		// string() reads the entire body into memory and closes it.
		return response.body().string();
	}

	/**
	 * just execute the request<br/>
	 * must run in work-thread, because it is blocked
	 */
	public static String executeRequest(Request request) throws IOException {
		Response response = client.newCall(request).execute();
		if (!response.isSuccessful()) {
			response.close();
			throw new IOException("Unexpected code " + response);
		}

		return response.body().string();
	}

	/**
	 * Behaves the same as executeRequest: it blocks, throws on a non-2xx code and returns the
	 * whole body as text.
	 */
	public static String executeRequestBody(Request request) throws IOException {
		Response response = client.newCall(request).execute();
		if (!response.isSuccessful()) {
			response.close();
			throw new IOException("Unexpected code " + response);
		}

		return response.body().string();
	}

	/**
	 * Blocking POST of a JSON string sent with the utf-8 JSON media type; closing rules match
	 * getResponse.
	 */
	public static Response postResponse(String url, String postJson) throws IOException {
		RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, postJson);
		Request request = new Request.Builder().url(url).post(body).build();
		Response response = client.newCall(request).execute();
		if (!response.isSuccessful()) {
			response.close();
			throw new IOException("Unexpected code " + response);
		}

		return response;
	}

	public static String postString(String url, String postJson) throws IOException {
		Response response = postResponse(url, postJson);
		return response.body().string();
	}

	/**
	 * Runs on OkHttp's dispatcher, so the callback is invoked on a background thread, not the main
	 * thread.
	 */
	public static void enqueueRequest(Request request, Callback callback) {
		client.newCall(request).enqueue(callback);
	}

	public static void enqueueDefault(Request request) {
		client.newCall(request).enqueue(new EmptyCallback());
	}

	/**
	 * asynchronous execute the request
	 */
	public static <T> Call enqueueCall(RequestBuilder builder, HttpResponseHandler<T> callback) {
		// Links the two both ways: the handler can reach the builder through getListener, and the
		// builder gets the handler, which may be null.
		if (callback != null) {
			callback.setListener(builder);
		}
		builder.setResponseHandler(callback);

		Request request = builder.build();
		Call call = client.newCall(request);
		// Without a handler the call still runs, and EmptyCallback receives its result.
		call.enqueue(callback != null ? callback : new EmptyCallback());

		// Logged after enqueue, so this line can appear after the response has started arriving.
		RLog.logDebugWithTag("FUND_HTTP", "【HTTP REQUEST】\n" + "[url: " + builder.url + "]\n" + "[params: " + builder.getParams()
				+ " ]");

		return call;
	}

	/**
	 * asynchronous load the assets file
	 */
	public static <T> void loadAssetAsync(Context context, String name, HttpResponseHandler<T> callback) {
		// Starts a new thread for each load; parsing and onParsed run there, and the results go to
		// the main thread.
		AssetLoadThread th = new AssetLoadThread(context, name, callback);
		th.start();
	}

	public static void loadBitmap(String url, BitmapCallback callback) {
		Request request = new Request.Builder().url(url).build();
		// Decoding happens on the OkHttp thread, so onBitmap is called there too.
		client.newCall(request).enqueue(new BitmapResponseCallback(callback));
	}

	/**
	 * Joins lines with no separator, so line breaks are dropped; JSON still parses because raw
	 * newlines can only sit between tokens. On any failure it returns what was read so far, which
	 * is "" if nothing was read.
	 */
	public static String readAsset(Context ctx, String name) {
		String result = "";
		BufferedReader bufReader = null;
		try {
			InputStreamReader inputReader = new InputStreamReader(ctx.getResources().getAssets().open(name));
			bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				result += line;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Blocking; the TypeToken supplies the target Type, for example new TypeToken<List<Foo>>(){}
	 * for a list.
	 */
	public static <T> HttpResult<T> requestBuilderTyped(RequestBuilder builder, TypeToken<T> token) {
		Request request = builder.build();
		return requestAsResult(request, token.getType());
	}

	public static <T> HttpResult<T> requestTyped(Request request, TypeToken<T> token) {
		return requestAsResult(request, token.getType());
	}

	/**
	 * Blocking. A parsed value gives SUCCESS (the data can be null for {} or []), IOException
	 * gives NET_IO_ERROR, JSONException gives PARSE_ERROR, and a server status is mapped through
	 * ServerCode.valueOf. A JsonSyntaxException is not caught and reaches the caller.
	 */
	public static <T> HttpResult<T> requestAsResult(final Request request, final Type type) {

		try {
			Call call = client.newCall(request);
			Response response = call.execute();
			try {
				T data = parseResponse(response, null, type);
				return new HttpResult<T>(ServerCode.SUCCESS, data);
			} finally {
				// Closing in finally frees the connection before the outer catch blocks build
				// their result.
				response.close();
			}
		} catch (IOException e) {
			return new HttpResult<T>(ServerCode.NET_IO_ERROR, null);
		} catch (JSONException e) {
			return new HttpResult<T>(ServerCode.PARSE_ERROR, null);
		} catch (Rong360AppException e1) {
			return new HttpResult<T>(ServerCode.valueOf(e1.getCode()), null);
		}

	}

	/**
	 * Reads the body once, so the response can't be read again; closing it is left to the caller.
	 * A non-null handler also receives stage messages.
	 */
	public static <T> T parseResponse(Response response, HttpResponseHandler<T> handler, Type type)
			throws IOException, JSONException, JsonSyntaxException, Rong360AppException {
		// Non-2xx codes come out as the app exception with code -1, not as IOException.
		if (response.isSuccessful() == false) {
			throw new Rong360AppException(-1, null, null);
		}

		T result = null;

		String jsonStr = response.body().string();
		if (!TextUtils.isEmpty(jsonStr)) {
			// Parse JSON out of the HTTP result string
			JSONObject wrapper = new JSONObject(jsonStr);

			// A missing status defaults to -1, so it counts as a failure.
			int status = wrapper.optInt("status", -1);
			String msg = wrapper.optString("msg");
			// Stored for every parsed body, including failures, for later use by
			// RequestParams.encodeServerTime; if the field is absent, "" is stored.
			RequestParams.setServerTime(wrapper.optString("server_time"));
			if (handler != null) {
				// Stage messages are queued on the main looper ahead of the final result, so
				// onStage1 and onStage2 run before onSuccess or onError.
				handler.postStage1(msg);
			}
			// A missing sec_level reads as 0 (SEC_LEVEL_NONE), which leaves data as sent.
			int sec_level = wrapper.optInt("sec_level");
			int alertType = wrapper.optInt("alert_type");
			if (status == 0) {
				// Get the string data and decrypt
				String data = wrapper.optString("data");
				// Levels 1 and 2 decode with the flag true and false; any other level leaves data
				// as it is.
				switch (sec_level) {
				case RequestParams.SEC_LEVEL_1:
					data = Security.decode(data, true);
					break;
				case RequestParams.SEC_LEVEL_2:
					data = Security.decode(data, false);
					break;
				}

				if (handler != null) {
					handler.postStage2(data);
				}

				// The order matters: a String request gets "{}" or "[]" word for word, while every
				// other type treats them as null. Example: data "[]" returns "[]" for String.class
				// and null for JSONArray.class.
				if (type == String.class) {
					result = (T) data;
				} else if ("[]".equals(data) || "{}".equals(data)) {
					result = null; // Treat {} and [] as null
				} else if (type == JSONObject.class) {
					result = (T) new JSONObject(data);
				} else if (type == JSONArray.class) {
					result = (T) new JSONArray(data);
				} else {
					// Any other Type is built from the decoded string by CommonUtil.fromJsonType.
					T value = CommonUtil.fromJsonType(data, type);
					result = value;
				}

				// Logs the decoded data, not the raw field from the envelope.
				RLog.printJson("FUND_HTTP", "【HTTP RESULT】\n" + "[url: " + response.request().url().toString() + " status:"
						+ status + " sec_level:" + sec_level + " msg:" + msg + "]  data:\n", data);
				return result;
			} else {
				// Status 10002 logs out a signed-in user and launches the dialog activity before
				// throwing; this runs on the calling worker thread. If no one is signed in, it
				// only throws.
				if (status == 10002) {
					RLog.logDebug("code: 10002, url = " + response.request().url().toString());
					if (UserSession.getInstance().isLoggedIn()) {
						UserSession.getInstance().logout();
						ShowDialogUtilActivity.launch(AppGlobals.application, "logout");
					}
					throw new Rong360AppException(status, msg, null);
				} else if (status == 803) {
					// Status 803 keeps the raw body in the exception; every other non-zero status
					// also carries alert_type and the body.
					throw new Rong360AppException(status, msg, null, jsonStr);
				}
				throw new Rong360AppException(status, msg, null, alertType, jsonStr);
			}
		}

		// A null or empty body is treated as a failure with code -1.
		throw new Rong360AppException(-1, null, null);
	}

	/**
	 * Parse the string data return from server<br/>
	 * try to build POJO object
	 */
	public static <T> T parseData(String jsonStr, Type type) throws IOException, JSONException,
			JsonSyntaxException, Rong360AppException {
		// Status defaults to 0 here, so a wrapper with no status field counts as success. Example:
		// {"data":"x"} read as String returns "x".
		int status = 0;
		String msg = null;
		if (jsonStr != null) {
			// Parse JSON out of the HTTP result string
			JSONObject wrapper = new JSONObject(jsonStr);

			String statusStr = wrapper.optString("status");
			if (statusStr != null && statusStr.length() > 0) {
				// A non-numeric status makes Integer.valueOf throw NumberFormatException to the
				// caller.
				status = Integer.valueOf(statusStr);
			}
			msg = wrapper.optString("msg");
			if (status == 0) {
				// Get the string data
				String data = wrapper.optString("data");

				T result = null;
				if (type == String.class) {
					result = (T) data;
				} else if ("[]".equals(data) || "{}".equals(data)) {
					result = null; // Treat {} and [] as null
				} else if (type == JSONObject.class) {
					// JSONObject and JSONArray come straight from the wrapper, so data must hold a
					// real object or array; a JSON text stored as a string there throws
					// JSONException.
					result = (T) wrapper.getJSONObject("data");
				} else if (type == JSONArray.class) {
					result = (T) wrapper.getJSONArray("data");
				} else {
					T value = CommonUtil.fromJsonType(data, type);
					result = (T) value;
				}

				return result;
			}
		}

		// Reached for null input (status 0, msg null) or for any non-zero status.
		throw new Rong360AppException(status, msg, null);
	}

	/**
	 * Receives the decoded bitmap, or null.
	 */
	public static interface BitmapCallback {
		public void onBitmap(Bitmap bitmap);
	}

	/**
	 * Decodes the body on the OkHttp thread; ends in onBitmap with the bitmap, or null on failure.
	 */
	static class BitmapResponseCallback implements Callback {

		private final BitmapCallback callback;

		BitmapResponseCallback(BitmapCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onFailure(Call call, IOException e) {
			// Network failures also give null, so the callback sees the same value for failure and
			// for undecodable bytes.
			callback.onBitmap(null);
		}

		@Override
		public void onResponse(Call call, Response response) {
			try {
				// decodeStream returns null when the bytes are not an image.
				callback.onBitmap(response.isSuccessful() ? BitmapFactory.decodeStream(response.body().byteStream()) : null);
			} finally {
				// Closing in finally frees the connection even if onBitmap throws.
				response.close();
			}
		}
	}
}
