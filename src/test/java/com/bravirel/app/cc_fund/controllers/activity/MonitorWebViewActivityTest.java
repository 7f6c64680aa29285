/*
 * Drives a card's apply flow under Robolectric. A detail screen is set up with a card whose id is
 * the hex MD5 of "c101", and its apply button starts the monitored browser. That browser is fed a
 * page load through its WebViewClient and then torn down. The test then polls the server's record
 * list until the close-time report arrives, and checks that it carries the plain card code and the
 * source.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.utils.CommonUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/**
 * A card's apply page reports on close whether the applicant reached one of the card's monitored
 * pages (source "1") to appv16/saveinmonitor.
 */
public class MonitorWebViewActivityTest extends AppTestBase {

    @Test
    public void reachingAMonitoredPageIsReportedOnClose() throws Exception {
        login("13800138000");
        // The extra carries the hashed id, while the record checked at the end expects the plain
        // "c101".
        String cardId = CommonUtil.md5Hex("c101".getBytes(StandardCharsets.UTF_8));
        CreditCardDetailActivity card = Robolectric.buildActivity(CreditCardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CreditCardDetailActivity.class)
                        .putExtra("credit_item", new RightsData.CreditItem(null, "卡", cardId))).setup().get();
        // The apply button turns visible only after the screen's load completes, so the test polls
        // before clicking.
        waitFor(() -> card.findViewById(R.id.apply_btn).getVisibility() == View.VISIBLE);
        card.findViewById(R.id.apply_btn).performClick();
        // Robolectric records the started intent without launching it, so that intent is replayed
        // into a fresh controller.
        ActivityController<MonitorWebViewActivity> controller =
                Robolectric.buildActivity(MonitorWebViewActivity.class, shadowOf(card).getNextStartedActivity()).setup();
        WebView webView = controller.get().findViewById(R.id.web_view);

        // The applicant submits the form; the bank's page after it is a monitored one.
        String done = server.host() + "/page/apply_done.html";
        // Both client callbacks are called by hand, in the order a real WebView calls them: the
        // override check first, then the page start.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, done);
        shadowOf(webView).getWebViewClient().onPageStarted(webView, done, null);
        // The report is expected only on close, so the full pause, stop and destroy sequence runs
        // before polling.
        controller.pause().stop().destroy();

        // The upload is asynchronous, so the test polls until exactly one record is held.
        waitFor(() -> server.monitorRecords().size() == 1);
        JsonObject record = server.monitorRecords().get(0);
        assertEquals("c101", record.get("card").getAsString());
        assertEquals("1", record.get("source").getAsString());
    }
}
