/*
 * Progress callback for a URL, reporting bytes written so far and the total.
 */
package com.bravirel.app.common.http;

public interface ProgressListener {

	void onProgress(String url, long uploded, long total); // 进度回调
}
