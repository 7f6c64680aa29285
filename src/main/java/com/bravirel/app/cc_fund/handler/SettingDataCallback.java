package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.SettingData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

/**
 * An error hands on null, so the loading dialog still closes.
 */
class SettingDataCallback extends HttpResponseHandler<SettingData> {

    final SettingHandler manager;

    SettingDataCallback(SettingHandler manager) {
        this.manager = manager;
    }

    @Override
    protected void onError(Rong360AppException e) {
        onSuccess(null);
    }

    @Override
    public void onSuccess(SettingData data) {
        for (SettingHandler.SettingListener listener : manager.listeners) {
            listener.onSettingLoaded(data);
        }
    }
}
