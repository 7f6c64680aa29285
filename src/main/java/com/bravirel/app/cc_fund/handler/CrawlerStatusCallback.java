package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.CheckCrawlerStatus;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

/**
 * Handles the checkcrawlerstatus reply for the poll service. A failed poll is dropped; the next
 * poll asks again.
 */
class CrawlerStatusCallback extends HttpResponseHandler<CheckCrawlerStatus> {
    final FundResultHandler owner;

    CrawlerStatusCallback(FundResultHandler owner) {
        this.owner = owner;
    }

    @Override
    protected void onError(Rong360AppException e) {
    }

    @Override
    public void onSuccess(CheckCrawlerStatus status) throws Exception {
        if (status != null) {
            ActionEventBus.getInstance().post(status);
        }
    }
}
