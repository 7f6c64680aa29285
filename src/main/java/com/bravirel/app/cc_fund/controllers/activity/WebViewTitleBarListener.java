/*
 * Title bar actions for WebViewActivity: back steps through the WebView's history, cancel closes
 * the screen, and the right button does nothing.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.cc_fund.views.common.WebviewTitleBarLayout;

class WebViewTitleBarListener implements WebviewTitleBarLayout.WebTitleBarCallback {
    final WebViewActivity webViewActivity;

    WebViewTitleBarListener(WebViewActivity activity) {
        this.webViewActivity = activity;
    }

    @Override
    public void onBack() {
        // Back finishes the activity only when there is no WebView or it has no earlier page. E.g.
        // after following two links, two backs return to the first page and a third closes the
        // screen.
        if (webViewActivity.mWebView != null && webViewActivity.mWebView.canGoBack()) {
            webViewActivity.mWebView.goBack();
        } else {
            webViewActivity.finish();
        }
    }

    @Override
    public void onRight() {
    }

    @Override
    public void onCancel() {
        webViewActivity.finish();
    }
}
