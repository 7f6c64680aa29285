/*
 * Receives the share image from HttpClientUtil and passes it to the UI thread, together with the
 * share title, content and URL fixed at construction.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.graphics.Bitmap;

import com.bravirel.app.common.http.HttpClientUtil;

class WebViewShareBitmapCallback implements HttpClientUtil.BitmapCallback{
    final String shareContent;
    final WebViewActivity webViewActivity;
    final String shareTitle;
    final String shareUrl;

    WebViewShareBitmapCallback(WebViewActivity activity, String title, String content, String url) {
        this.webViewActivity = activity;
        this.shareTitle = title;
        this.shareContent = content;
        this.shareUrl = url;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // runOnUiThread moves the dialog work to the main thread, and runs it at once if already
        // there.
        this.webViewActivity.runOnUiThread(new ShareDialogRunnable(this, bitmap));
    }
}
