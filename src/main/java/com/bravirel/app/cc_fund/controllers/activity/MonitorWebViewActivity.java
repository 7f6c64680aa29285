/*
 * WebView page that checks each URL it loads or starts against a list of monitored substrings. A
 * match sets source to "1" and logs a finish event. On destroy, source and the card id are sent to
 * the server, so the report says whether any monitored URL was reached during the visit.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;

import java.util.ArrayList;

/**
 * 监控链接跳转的WebView页面
 */
public class MonitorWebViewActivity extends WebViewActivity {
    private static final String MONITOR_URL_EXTRA = "monitor_url_extra";
    private static final String CARD_ID_EXTRA = "card_id_extra";

    private ArrayList<String> monitorUrls;
    private String cardId;
    private String source;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        monitorUrls = getIntent().getStringArrayListExtra(MONITOR_URL_EXTRA);
        cardId = getIntent().getStringExtra(CARD_ID_EXTRA);
        // Stays "0" unless a monitored URL is seen before the page is destroyed.
        source = "0";
        RLog.statKeyValues("fund_cardapply", "fund_cardapply_link", "card_id_md5", cardId);
    }

    //拦截网页链接
    @Override
    protected boolean shouldWebViewOverrideUrlLoading(WebView view, String url) {
        // Checked both on link overrides and on page starts, so URLs reached through either path
        // are caught.
        checkMonitorUrl(url);
        return super.shouldWebViewOverrideUrlLoading(view, url);
    }

    @Override
    protected void onWebPageStarted(String url) {
        checkMonitorUrl(url);
        super.onWebPageStarted(url);
    }

    //检查链接
    private void checkMonitorUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The match is a case-insensitive substring test; empty entries are skipped, and the
            // loop stops at the first match.
            for (String murl : monitorUrls) {
                if (!TextUtils.isEmpty(murl)) {
                    if (url.toLowerCase().contains(murl.toLowerCase())) {
                        source = "1";
                        RLog.statKeyValues("fund_cardapply", "fund_cardapply_finish", "card_id_md5", cardId);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The result is submitted before super.onDestroy.
        submitMonitorResult();
        super.onDestroy();
    }

    //提交结果给服务器
    private void submitMonitorResult() {
        HttpClientUtil.enqueueCall(new HttpRequest("appv16/saveinmonitor")
            .addParams("source", source, "card_id_md5", cardId), new MonitorWebViewRequestCallback(this));
    }

    public static void launch(@android.support.annotation.NonNull Context context, @android.support.annotation.NonNull String url,
            @android.support.annotation.NonNull String cardId, @android.support.annotation.NonNull ArrayList<String> monitorUrls) {
        context.startActivity(new Intent(context, MonitorWebViewActivity.class)
            .putExtra("url_extra", url)
            .putExtra(CARD_ID_EXTRA, cardId)
            .putStringArrayListExtra(MONITOR_URL_EXTRA, monitorUrls));
    }
}
