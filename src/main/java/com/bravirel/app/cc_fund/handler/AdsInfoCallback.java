package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.AdsInfo;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

/**
 * A failed request keeps the saved ad and only ends the work.
 */
class AdsInfoCallback extends HttpResponseHandler<AdsInfo> {

    final AdsManager manager;

    AdsInfoCallback(AdsManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onError(Rong360AppException e) {
        manager.complete();
    }

    @Override
    public void onSuccess(AdsInfo info) {
        manager.onAdsInfo(info);
    }
}
