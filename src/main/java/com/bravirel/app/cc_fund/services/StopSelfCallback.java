package com.bravirel.app.cc_fund.services;

import com.bravirel.app.cc_fund.handler.AdsManager;

/**
 * Stops the given FundWorkService when the ads listener reports completion.
 */
class StopSelfCallback implements AdsManager.AdsListener {

    final FundWorkService service;

    StopSelfCallback(FundWorkService service) {
        this.service = service;
    }

    @Override
    public void onComplete() {
        service.stopSelf();
    }
}
