/*
 * Share button handler for WebViewActivity. The share type given at construction picks between a
 * share driven by the page and a built-in share dialog.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.graphics.BitmapFactory;
import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;

class WebViewShareClickListener implements View.OnClickListener {
    final WebViewActivity webViewActivity;
    final String shareType;

    WebViewShareClickListener(WebViewActivity activity, String type) {
        this.webViewActivity = activity;
        this.shareType = type;
    }

    @Override
    public void onClick(View view) {
        // The stat, tagged with the current URL, is logged on every tap, even for types other than
        // 1 and 2, which do nothing further.
        RLog.statKeyValues("fund_h5", "fund_h5_share", new String[]{"url", webViewActivity.mUrl});
        // Type 1 leaves the share to a JavaScript function that the loaded page defines. Type 2
        // shares the page title and URL with a fixed text and the app logo.
        if ("1".equals(shareType)) {
            webViewActivity.mWebView.loadUrl("javascript:rong360_share()");
        } else if ("2".equals(shareType)) {
            webViewActivity.showShareDialog(webViewActivity.mTitle, "查查公积金APP，你的专属公积金管家。",
                    BitmapFactory.decodeResource(webViewActivity.getResources(), R.drawable.img_logo), webViewActivity.mUrl);
        }
    }
}
