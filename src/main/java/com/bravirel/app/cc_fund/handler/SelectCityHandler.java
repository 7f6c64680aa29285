package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.SelectCityActions;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.domain.CityInfo;
import com.bravirel.app.cc_fund.domain.LatLong;
import com.bravirel.app.cc_fund.domain.WebsiteInfo;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.messages.SelectCityStoreUpdateAllCities;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Handles SelectCityActions for the city screen: 1 loads all cities, 2 turns a location fix into
 * a city, 3 loads the fund websites of a city. Every reply is posted on the main thread with the
 * action's host, and something is posted even on error so the screen leaves its loading state.
 */
public class SelectCityHandler extends BaseActionHandler {

    /** The first two sections of the city list, in the order SelectCityContainer and CityListAdapter read them. */
    public static final String SECTION_LOCATION = "您的定位城市";
    public static final String SECTION_HOT = "热门城市";

    public SelectCityHandler(Object host) {
        super(host);
    }

    public void destroy() {
        unregister();
    }

    @Override
    public HashSet<Class> getActions() {
        return new HashSet<>(Collections.singletonList(SelectCityActions.class));
    }

    @Override
    public void handleAction(Action action) {
        final Object requester = action.getHost();
        switch (action.getType()) {
            case SelectCityActions.ACTION_REQUEST_ALL_CITIES:
                HttpRequest request = new HttpRequest("appv10/cities");
                request.setRequestMode(1);
                HttpClientUtil.enqueueCall(request, new CitiesCallback(requester));
                break;
            case SelectCityActions.ACTION_REQUEST_LOCATION:
                LatLong latLong = (LatLong) action.getData().get(SelectCityActions.KEY_LAT_LONG_LOCATION);
                if (latLong == null || !latLong.isSuccess) {
                    // No usable fix: the screen keeps the city it has.
                    CityInfo none = new CityInfo();
                    none.mHost = requester;
                    ActionEventBus.getInstance().post(none);
                    break;
                }
                request = new HttpRequest("appv10/location").addParams("lat", String.valueOf(latLong.lat),
                        "lon", String.valueOf(latLong.lng));
                request.setRequestMode(1);
                HttpClientUtil.enqueueCall(request, new LocationCallback(requester));
                break;
            case SelectCityActions.ACTION_REQUEST_LOCATION_FUND_INFO:
                Cities.City city = (Cities.City) action.getData().get(SelectCityActions.KEY_CITY_FUND_INFO);
                request = new HttpRequest("appv10/proxy").addParams("_type", "fund", "_action", "getWebsites",
                        "crawler_city_id", city.id, "city_id", city.id);
                request.setRequestMode(1);
                HttpClientUtil.enqueueCall(request, new WebsitesCallback(requester));
                break;
            default:
                break;
        }
    }

    /**
     * The located city's section starts empty (the container fills it), and the hot cities'
     * section holds one null row that the adapter draws as the hot grid. The letters follow in the
     * server's order.
     */
    static LinkedHashMap<String, List<Cities.City>> buildCityMap(Cities cities) {
        LinkedHashMap<String, List<Cities.City>> map = new LinkedHashMap<>();
        map.put(SECTION_LOCATION, new ArrayList<Cities.City>());
        List<Cities.City> hotRow = new ArrayList<>();
        hotRow.add(null);
        map.put(SECTION_HOT, hotRow);
        if (cities.citys != null) {
            map.putAll(cities.citys);
        }
        return map;
    }

    private static class CitiesCallback extends HttpResponseHandler<Cities> {
        final Object requester;

        CitiesCallback(Object requester) {
            this.requester = requester;
        }

        @Override
        protected void onError(Rong360AppException e) {
            ActionEventBus.getInstance().post(new SelectCityStoreUpdateAllCities(requester));
        }

        @Override
        public void onSuccess(Cities cities) throws Exception {
            ActionEventBus.getInstance().post(cities == null ? new SelectCityStoreUpdateAllCities(requester)
                    : new SelectCityStoreUpdateAllCities(buildCityMap(cities), cities.hot, requester));
        }
    }

    private static class LocationCallback extends HttpResponseHandler<CityInfo> {
        final Object requester;

        LocationCallback(Object requester) {
            this.requester = requester;
        }

        @Override
        protected void onError(Rong360AppException e) {
            CityInfo none = new CityInfo();
            none.mHost = requester;
            ActionEventBus.getInstance().post(none);
        }

        @Override
        public void onSuccess(CityInfo info) throws Exception {
            if (info == null) {
                info = new CityInfo();
            }
            info.mHost = requester;
            ActionEventBus.getInstance().post(info);
        }
    }

    private static class WebsitesCallback extends HttpResponseHandler<WebsiteInfo> {
        final Object requester;

        WebsitesCallback(Object requester) {
            this.requester = requester;
        }

        @Override
        protected void onError(Rong360AppException e) {
            WebsiteInfo info = new WebsiteInfo();
            info.can_login = "0";
            info.not_support_msg = e.getServerMsg();
            info.mHost = requester;
            ActionEventBus.getInstance().post(info);
        }

        @Override
        public void onSuccess(WebsiteInfo info) throws Exception {
            if (info == null) {
                info = new WebsiteInfo();
                info.can_login = "0";
            }
            info.mHost = requester;
            ActionEventBus.getInstance().post(info);
        }
    }
}
