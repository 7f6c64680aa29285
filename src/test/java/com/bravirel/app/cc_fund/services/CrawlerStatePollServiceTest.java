/*
 * Runs a re-crawl through FundResultHandler, then CrawlerStatePollService on Robolectric. A Seen
 * subscriber counts the Rule, CheckCrawlerStatus and CrawlerNotifyMessage posts. The first poll
 * happens when the service starts, and moving the main looper 3 s ahead triggers the second. After
 * the second poll, exactly one notice has been posted, the session's account id is empty, and the
 * service has stopped itself.
 */
package com.bravirel.app.cc_fund.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.actions.FundResultActions;
import com.bravirel.app.cc_fund.domain.CheckCrawlerStatus;
import com.bravirel.app.cc_fund.domain.CrawlerNotifyMessage;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.FundResultHandler;
import com.bravirel.app.common.account.UserSession;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/**
 * The crawl status of the account being queried, asked every 3 s until the crawl is complete.
 */
public class CrawlerStatePollServiceTest extends AppTestBase {

    /** What the bus carries to the result screen. */
    public static class Seen {
        /**
         * Volatile so waitFor, polling from the test thread, sees counts bumped by bus deliveries.
         */
        volatile int updates, polls, notices;

        @Subscribe
        public void onRule(FundLoginData.Rule rule) {
            updates++;
        }

        @Subscribe
        public void onStatus(CheckCrawlerStatus status) {
            polls++;
        }

        @Subscribe
        public void onNotice(CrawlerNotifyMessage message) {
            notices++;
        }
    }

    @Test
    public void pollsEveryThreeSecondsUntilTheCrawlIsComplete() throws Exception {
        // A logged-in session and an account id are set before the update request and the poll.
        login("13800138000");
        UserSession.getInstance().setAccountId("bj_1001");
        Seen seen = new Seen();
        ActionEventBus.getInstance().register(seen);
        FundResultHandler handler = new FundResultHandler();
        // The account is crawled again, as after "update".
        ActionEventBus.getInstance().postAction(FundResultActions.class, FundResultActions.ACTION_REQUEST_UPDATE, "string_account_id", "bj_1001");
        // The Rule post shows the handler has processed the update before the service is started.
        waitFor(() -> seen.updates == 1);

        // startCommand is expected to run the first poll at once, without advancing the looper.
        ServiceController<CrawlerStatePollService> service = Robolectric.buildService(CrawlerStatePollService.class).create().startCommand(0, 1);
        waitFor(() -> seen.polls == 1);
        assertEquals(0, seen.notices);
        assertEquals("bj_1001", UserSession.getInstance().getAccountId());

        // Advances the main looper's clock by exactly the 3 s interval so the next scheduled poll
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> seen.polls == 2);
        assertEquals(1, seen.notices);
        // Once the crawl is complete, the session's account id is reset to an empty string.
        assertEquals("", UserSession.getInstance().getAccountId());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        service.destroy();
        handler.unregister();
        ActionEventBus.getInstance().unregister(seen);
    }
}
