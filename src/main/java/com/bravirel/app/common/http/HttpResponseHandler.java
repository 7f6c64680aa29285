/*
 * Callback base that parses a response on the worker thread and passes every outcome to the main
 * thread through a Handler bound to the main looper. The TypeToken superclass takes the target
 * Type from the subclass's type argument, so instances are subclasses with T fixed. A successful
 * parse posts MSG_SUCCESS, leading to onSuccess, and a failure posts MSG_FAILURE carrying the app
 * exception, leading to onError. Stage messages carry the server msg and decoded data ahead of the
 * result. onParsed runs on the worker thread before the result is posted.
 */
package com.bravirel.app.common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;

/**
 * 网络请求回调<br/>
 * 解析在工作线程中进行，结果通过主线程 Handler 回调
 */

public abstract class HttpResponseHandler<T> extends TypeToken<T> implements ProgressListener, Callback {

	private static final String TAG = "HttpResponseHandler";

	/**
	 * These codes only need to differ from each other, since only this class's own
	 * MainThreadHandler reads them.
	 */
	protected final static int MSG_FAILURE = 1010101;
	protected final static int MSG_SUCCESS = 1010102;
	protected final static int MSG_STAGE_1 = 1010103;
	protected final static int MSG_STAGE_2 = 1010104;
	protected final static int MSG_STAGE_3 = 1010105;

	public static final String DEFAULT_CHARSET = "UTF-8";
	private static final String ERROR_MESSAGE = "网络通讯出错！";

	private String charset = DEFAULT_CHARSET;
	/**
	 * Set by HttpClientUtil.enqueueCall to the builder that made the request.
	 */
	private RequestBuilder listener;

	/**
	 * Each instance gets its own Handler on the main looper, so the object can be created on any
	 * thread and its messages still reach this owner.
	 */
	protected HttpResponseHandler() {
		handler = new MainThreadHandler<T>(this);
	}

	public void setListener(RequestBuilder listener) {
		this.listener = listener;
	}

	public RequestBuilder getListener() {
		return listener;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getCharset() {
		// A null charset falls back to UTF-8.
		return this.charset == null ? DEFAULT_CHARSET : this.charset;
	}

	// 上传文件进度回调示例
	@Override
	public void onProgress(String url, long bytesWritten, long contentLength) {
		// Example: 512 of 2048 bytes logs "Progress 512 from 2048 (25%)". A length of 0 or less
		// prints -1 as the percent.
		Log.v(TAG, String.format("Progress %d from %d (%2.0f%%)", bytesWritten, contentLength,
				(contentLength > 0) ? (bytesWritten * 1.0 / contentLength) * 100 : -1));
	}

	@Override
	public final void onResponse(Call call, Response response) throws IOException {
		// Only the caught types become MSG_FAILURE. Any other runtime exception leaves without
		// posting a message.
		try {
			// Obtained before parsing; if parsing throws, this message is never sent.
			Message msg = handler.obtainMessage(MSG_SUCCESS);
			T result = HttpClientUtil.parseResponse(response, this, getType());
			// Runs on the worker thread before the result is posted, so heavy post-processing can
			// go here instead of in onSuccess.
			onParsed(result);
			msg.obj = result;
			handler.sendMessage(msg);
		} catch (Rong360AppException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(MSG_FAILURE);
			msg.obj = e;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(MSG_FAILURE);
			// Both org.json and Gson parse errors become PARSE_ERROR with the fixed message.
			msg.obj = new Rong360AppException(ServerCode.PARSE_ERROR.code(), ERROR_MESSAGE);
			handler.sendMessage(msg);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			Message msg = handler.obtainMessage(MSG_FAILURE);
			msg.obj = new Rong360AppException(ServerCode.PARSE_ERROR.code(), ERROR_MESSAGE);
			handler.sendMessage(msg);
		} catch (IOException e) {
			e.printStackTrace();
			// An IOException while reading the body goes the same way as a network failure, giving
			// code -4.
			onFailure(call, e);
		} finally {
			// 不能忘记关闭
			try {
				response.body().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析 JSON 字符串并把结果投递到主线程
	 * 
	 * @param jsonStr
	 * @throws IOException
	 */
	public final void parseString(String jsonStr) throws IOException {
		try {
			// The asset path: no stage messages, and parse errors get code -4 here instead of
			// PARSE_ERROR.
			T result = HttpClientUtil.parseData(jsonStr, getType());
			onParsed(result);
			Message msg = handler.obtainMessage(MSG_SUCCESS);
			msg.obj = result;
			handler.sendMessage(msg);
		} catch (Rong360AppException e) {
			Message msg = handler.obtainMessage(MSG_FAILURE);
			msg.obj = e;
			handler.sendMessage(msg);
		} catch (JSONException e) {
			Message msg = handler.obtainMessage(MSG_FAILURE);
			msg.obj = new Rong360AppException(-4, ERROR_MESSAGE);
			handler.sendMessage(msg);
		} catch (JsonSyntaxException e) {
			Message msg = handler.obtainMessage(MSG_FAILURE);
			msg.obj = new Rong360AppException(-4, ERROR_MESSAGE);
			handler.sendMessage(msg);
		}
	}

	protected void onParsed(T result) {
	}

	protected void onStage1(String msg) {
	}

	protected void onStage2(String data) {
	}

	protected void onStage3(String data) {
	}

	/**
	 * Public so that parseResponse can call it from the worker thread; it only posts to the main
	 * looper.
	 */
	public final void postStage1(String msg) {
		Message m = handler.obtainMessage(MSG_STAGE_1);
		m.obj = msg;
		handler.sendMessage(m);
	}

	public final void postStage2(String data) {
		Message m = handler.obtainMessage(MSG_STAGE_2);
		m.obj = data;
		handler.sendMessage(m);
	}

	public final void postStage3(String data) {
		Message m = handler.obtainMessage(MSG_STAGE_3);
		m.obj = data;
		handler.sendMessage(m);
	}

	@Override
	public final void onFailure(Call call, IOException e) {
		// Every network failure reaches onError with code -4 and the fixed message; the
		// IOException itself is not passed on.
		Message msg = handler.obtainMessage(MSG_FAILURE);
		msg.obj = new Rong360AppException(-4, ERROR_MESSAGE);
		handler.sendMessage(msg);
	}

	protected abstract void onError(Rong360AppException e);

	/**
	 * May throw; MainThreadHandler catches this and calls onError with code -4.
	 */
	public abstract void onSuccess(T result) throws Exception;

	/**
	 * Assigned once, in the constructor.
	 */
	private MainThreadHandler<T> handler;
	
	/**
	 * Holds its owner strongly, so the owner stays alive until its queued messages are handled.
	 */
	public static class MainThreadHandler<T> extends Handler {

		private HttpResponseHandler<T> owner;

		public MainThreadHandler(HttpResponseHandler<T> owner) {
			super(Looper.getMainLooper());
			this.owner = owner;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				Object data = msg.obj;
				try {
					owner.onSuccess((T) data);
				} catch (Exception e) {
					Log.e(TAG, "callback error", e);
					// If onSuccess throws, onError runs after it for the same response, so a
					// subclass can receive both.
					owner.onError(new Rong360AppException(-4, e));
				}
				break;
			case MSG_FAILURE:
				// Every sender in this class puts the app exception in obj for MSG_FAILURE, so
				// this cast holds.
				Rong360AppException exception = (Rong360AppException) msg.obj;
				owner.onError(exception);
				break;
			case MSG_STAGE_1:
				String info = (String) msg.obj;
				owner.onStage1(info);
				break;
			case MSG_STAGE_2:
				String data2 = (String) msg.obj;
				owner.onStage2(data2);
				break;
			case MSG_STAGE_3:
				String data3 = (String) msg.obj;
				owner.onStage3(data3);
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

}
