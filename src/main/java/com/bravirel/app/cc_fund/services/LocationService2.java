package com.bravirel.app.cc_fund.services;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bravirel.app.cc_fund.domain.CityInfo;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

/**
 * 高德定位: a fix of the AMap client, turned into the server's city (appv10/location) for the
 * listener. start() builds the client, startLocation/stopLocation run it, release() ends it.
 */
public class LocationService2 implements AMapLocationListener {

    public interface LocationListener {
        void locateSuccess(LocationInfo locationInfo);

        void locateFailed(AMapLocation aMapLocation);
    }

    public static class LocationInfo {
        public String city;
        public String cityId;
    }

    private AMapLocationClient client;
    private LocationListener listener;

    public void start() {
        client = new AMapLocationClient(AppGlobals.application);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setInterval(2000);
        client.setLocationOption(option);
        client.setLocationListener(this);
    }

    public void setLocationListener(LocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (client != null) {
            client.startLocation();
        }
    }

    public void stopLocation() {
        if (client != null) {
            client.stopLocation();
        }
    }

    public void release() {
        if (client != null) {
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (listener == null) {
            return;
        }
        if (aMapLocation == null || aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            listener.locateFailed(aMapLocation);
            return;
        }
        HttpClientUtil.enqueueCall(new HttpRequest("appv10/location").addParams("lat", String.valueOf(aMapLocation.getLatitude()),
                "lng", String.valueOf(aMapLocation.getLongitude())), new CityCallback(this, aMapLocation));
    }

    static class CityCallback extends HttpResponseHandler<CityInfo> {
        final LocationService2 service;
        final AMapLocation location;

        CityCallback(LocationService2 service, AMapLocation location) {
            this.service = service;
            this.location = location;
        }

        @Override
        protected void onError(Rong360AppException e) {
            if (service.listener != null) {
                service.listener.locateFailed(location);
            }
        }

        @Override
        public void onSuccess(CityInfo cityInfo) throws Exception {
            if (service.listener == null) {
                return;
            }
            if (cityInfo == null || cityInfo.city_info == null) {
                service.listener.locateFailed(location);
                return;
            }
            LocationInfo info = new LocationInfo();
            info.city = cityInfo.city_info.name;
            info.cityId = cityInfo.city_info.id;
            service.listener.locateSuccess(info);
        }
    }
}
