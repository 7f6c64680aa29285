/*
 * Chrome client for WebViewActivity. It copies the page title and load progress into the
 * activity's views and hands the page's file-upload requests to the activity's image chooser. Each
 * chooser hook stores the WebView's callback in a field of the activity before opening the
 * chooser, so the callback is in place before the chooser starts.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final WebViewActivity webViewActivity;

    WebViewChromeClient(WebViewActivity activity) {
        this.webViewActivity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // mTitle is kept as well as shown, because WebViewShareClickListener reads it as the share
        // title.
        webViewActivity.mTitle = title;
        webViewActivity.titleBarLayout.setTitle(title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // newProgress runs from 0 to 100 under the WebChromeClient contract and is passed straight
        // to the bar.
        webViewActivity.mProgressBar.setProgress(newProgress);
    }

    /**
     * The openFileChooser methods are the hidden hooks that WebView calls before Android 5.0, so
     * they are not overrides. Single-Uri callbacks go to uploadMessage; the Uri array callback of
     * onShowFileChooser goes to uploadMessageAboveL.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        webViewActivity.uploadMessage = valueCallback;
        webViewActivity.openImageChooserActivity();
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        webViewActivity.uploadMessage = valueCallback;
        webViewActivity.openImageChooserActivity();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        webViewActivity.uploadMessage = uploadMsg;
        webViewActivity.openImageChooserActivity();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        webViewActivity.uploadMessageAboveL = filePathCallback;
        webViewActivity.openImageChooserActivity();
        // Returning true tells WebView that the app owns filePathCallback. The callback must then
        // be invoked once, with null if nothing is picked, or later file inputs on the page stop
        // responding.
        return true;
    }
}
