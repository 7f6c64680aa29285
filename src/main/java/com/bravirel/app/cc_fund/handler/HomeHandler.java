package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.HomeActions;
import com.bravirel.app.cc_fund.domain.CityInfo;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.cc_fund.domain.LatLong;
import com.bravirel.app.cc_fund.domain.TjyLoanData;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.thread.TaskExecutor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Home page requests (HomeActions): the city's home data, the city of a location fix and the petty
 * loan entry. Every request ends in a call of the one listener, also on error.
 */
public class HomeHandler extends BaseActionHandler {

    HomeListener listener;

    /**
     * HomePageData and CityInfo arrive on the main thread; TjyLoanData may arrive on any thread.
     * Extends ChangeListener so that addListener(null) picks this handler's setter.
     */
    public interface HomeListener extends ChangeListener {
        void onCityInfo(CityInfo cityInfo);

        void onHomePageData(HomePageData data);

        void onTjyLoanData(TjyLoanData data);

        @Override
        default void onChanged() {
        }
    }

    public HomeHandler() {
        super();
    }

    /**
     * Sets the one listener; null detaches it.
     */
    public boolean addListener(HomeListener listener) {
        this.listener = listener;
        return true;
    }

    public void destroy() {
        unregister();
    }

    @Override
    public HashSet<Class> getActions() {
        return new HashSet<>(Collections.singletonList(HomeActions.class));
    }

    @Override
    public void handleAction(Action action) {
        HashMap<String, Object> params = action.getData();
        switch (action.getType()) {
            case HomeActions.ACTION_REQUEST_HOME_DATA:
                requestHomeData((String) params.get(HomeActions.KEY_STRING_CITY_ID));
                break;
            case HomeActions.ACTION_REQUEST_LOCATION_CITY:
                requestLocationCity((LatLong) params.get(HomeActions.KEY_LAT_LONG_LOCATION));
                break;
            case HomeActions.ACTION_REQUEST_POST_LOAN_DATA:
                Boolean needPhoneList = (Boolean) params.get(HomeActions.KEY_BOOLEAN_IS_NEED_PHONE_LIST);
                TaskExecutor.execute(new TjyLoanTask(this, needPhoneList != null && needPhoneList), 1);
                break;
        }
    }

    private void requestHomeData(String cityId) {
        HttpClientUtil.enqueueCall(new HttpRequest("appv20/index").addParams("city_id", cityId), new HomePageCallback(this));
    }

    /**
     * A missing or failed fix reports no city.
     */
    private void requestLocationCity(LatLong latLong) {
        if (latLong == null || !latLong.isSuccess) {
            if (listener != null) {
                listener.onCityInfo(null);
            }
            return;
        }
        HttpClientUtil.enqueueCall(new HttpRequest("appv10/location").addParams("lat", String.valueOf(latLong.lat),
                "lng", String.valueOf(latLong.lng)), new LocationCityCallback(this));
    }

    /**
     * phoneList is the JSON array of the contacts, or null when they are not needed.
     */
    void requestTjyLoan(boolean needPhoneList, String phoneList) {
        HttpClientUtil.enqueueCall(new HttpRequest("appv14/getTjyLoan").addParams("is_need_phone_list", needPhoneList ? "1" : "0",
                "phone_list", phoneList), new TjyLoanCallback(this));
    }
}
