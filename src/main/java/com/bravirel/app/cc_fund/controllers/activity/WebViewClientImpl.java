/*
 * Forwards a WebView's events to WebViewActivity. Link decisions go to
 * shouldWebViewOverrideUrlLoading, page start and finish show and hide the activity's
 * mProgressBar, and updateCancelBtnState runs after each finished page.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hands the page's links, page start and page finish to WebViewActivity, and shows its progress
 * bar while a page loads.
 */
class WebViewClientImpl extends WebViewClient {
    final WebViewActivity webViewActivity;

    WebViewClientImpl(WebViewActivity activity) {
        this.webViewActivity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The activity's answer is returned as is: true stops the WebView from loading the URL
        // itself, false lets it load.
        return webViewActivity.shouldWebViewOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webViewActivity.onWebPageStarted(url);
        webViewActivity.mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The bar is hidden before the cancel button is updated, so the button state is refreshed
        // once the page has loaded.
        webViewActivity.mProgressBar.setVisibility(View.GONE);
        webViewActivity.updateCancelBtnState();
    }
}
