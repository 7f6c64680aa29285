/*
 * Runnable that shows the share layout for one URL through the activity held by a CCFundInterface.
 * Both fields are fixed at construction, so the URL is kept until run executes.
 */
package com.bravirel.app.cc_fund.controllers.activity;

class CCFundShareLayoutRunnable implements Runnable {
    final WebViewActivity.CCFundInterface ccFundInterface;
    final String shareUrl;

    CCFundShareLayoutRunnable(WebViewActivity.CCFundInterface ccfi, String url) {
        this.ccFundInterface = ccfi;
        this.shareUrl = url;
    }

    @Override
    public void run() {
        ccFundInterface.webViewActivity.showShareLayout(shareUrl);
    }
}
