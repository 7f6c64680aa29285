/*
 * Started service that polls crawler status every three seconds until the signed-in account's
 * crawl is reported complete. Each tick on PollHandler posts a status-check action to
 * ActionEventBus and reschedules itself. The answer comes back through the bus as a
 * CheckCrawlerStatus delivered to onCheckCrawlerStatus. When an entry matches the session's
 * account id and has complete equal to "1", the service posts CrawlerNotifyMessage once, removes
 * that account from the session, cancels pending ticks and stops itself. Bus registration starts
 * in onCreate and ends in onDestroy.
 */
package com.bravirel.app.cc_fund.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.bravirel.app.cc_fund.actions.FundResultActions;
import com.bravirel.app.cc_fund.domain.CheckCrawlerStatus;
import com.bravirel.app.cc_fund.domain.CrawlerNotifyMessage;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.account.UserSession;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

public class CrawlerStatePollService extends Service {
    private PollHandler pollHandler;
    /**
     * Stops the notify message and the account removal from running again when several matching
     * entries or repeated responses arrive.
     */
    private boolean crawlerFinished;
    private static final int POLL_INTERVAL_MS = 3000;
    private static final int MSG_POLL = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void startPolling() {
        pollHandler.sendEmptyMessage(MSG_POLL);
    }

    /**
     * Removing pending MSG_POLL first breaks the self-rescheduling loop; stopSelf then ends the
     * service, and onDestroy removes the messages once more.
     */
    private void stopPolling() {
        pollHandler.removeMessages(MSG_POLL);
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActionEventBus.getInstance().register(this);
        pollHandler = new PollHandler();
        crawlerFinished = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionEventBus.getInstance().unregister(this);
        pollHandler.removeMessages(MSG_POLL);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start request fires a poll at once instead of waiting for the first interval.
        startPolling();
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe
    public void onCheckCrawlerStatus(CheckCrawlerStatus checkCrawlerStatus) {
        if (checkCrawlerStatus == null) {
            return;
        }
        List<CheckCrawlerStatus.AccountStatus> list = checkCrawlerStatus.list;
        if (null != list) {
            for (CheckCrawlerStatus.AccountStatus status : list) {
                if (UserSession.getInstance().getAccountId().equals(status.account_id) && "1".equals(status.complete)) {
                    if (!crawlerFinished) {
                        crawlerFinished = true;
                        ActionEventBus.getInstance().post(new CrawlerNotifyMessage());
                        UserSession.getInstance().removeAccount(status.account_id);
                    }
                    // Polling stops on any complete match, including matches after the notify was
                    // already sent.
                    stopPolling();
                }
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor in onCreate, so it runs on the main thread's
     * looper. Being static, it holds no reference to the service.
     */
    private static class PollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_POLL) {
                ActionEventBus.getInstance().postAction(FundResultActions.class, FundResultActions.ACTION_REQUEST_CHECK_CRAWLER_STATUS);
                sendEmptyMessageDelayed(MSG_POLL, POLL_INTERVAL_MS);
            }
        }
    }
}
