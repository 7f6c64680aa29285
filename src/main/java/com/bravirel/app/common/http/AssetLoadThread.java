/*
 * Background thread that reads a whole asset through HttpClientUtil.readAsset and passes the text
 * to the handler's parseString, which posts the outcome to the main thread.
 */
package com.bravirel.app.common.http;

import android.content.Context;

import java.io.IOException;

final class AssetLoadThread extends Thread {

	final Context context;
	final String assetName;
	final HttpResponseHandler listener;

	AssetLoadThread(Context ctx, String name, HttpResponseHandler callback) {
		this.context = ctx;
		this.assetName = name;
		this.listener = callback;
	}
	
	public void run() {
		String jsonStr = HttpClientUtil.readAsset(context, assetName);
		try {
			listener.parseString(jsonStr);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
