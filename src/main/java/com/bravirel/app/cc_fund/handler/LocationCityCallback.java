package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.CityInfo;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

class LocationCityCallback extends HttpResponseHandler<CityInfo> {
    final HomeHandler handler;

    LocationCityCallback(HomeHandler homeHandler) {
        this.handler = homeHandler;
    }

    @Override
    protected void onError(Rong360AppException e) {
        if (handler.listener != null) {
            handler.listener.onCityInfo(null);
        }
    }

    @Override
    public void onSuccess(CityInfo cityInfo) throws Exception {
        if (handler.listener != null) {
            handler.listener.onCityInfo(cityInfo);
        }
    }
}
