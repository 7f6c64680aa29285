/*
 * Opens the share dialog on the UI thread, using the loaded bitmap plus the title, content and URL
 * stored in the WebViewShareBitmapCallback.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.graphics.Bitmap;

class ShareDialogRunnable implements Runnable{
    final WebViewShareBitmapCallback bitmapCallback;
    final Bitmap bitmap;

    ShareDialogRunnable(WebViewShareBitmapCallback callback, Bitmap shareBitmap) {
        this.bitmapCallback = callback;
        this.bitmap = shareBitmap;
    }

    @Override
    public void run() {
        // A null bitmap opens no dialog at all.
        if (this.bitmap != null) {
            this.bitmapCallback.webViewActivity.showShareDialog(this.bitmapCallback.shareTitle, this.bitmapCallback.shareContent,
                    this.bitmap, this.bitmapCallback.shareUrl);
        }
    }
}
