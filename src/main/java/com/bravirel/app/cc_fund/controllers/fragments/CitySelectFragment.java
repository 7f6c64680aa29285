/*
 * Lets the user pick a city and then a fund website in it. The current city comes from three
 * places: the arguments, a CityInfo location event while autoLocate is true, or onCitySelected.
 * Each of these sets cityId, which FundItemSelectedListener later passes to the login screen.
 * WebsiteInfo events fill the fund list. Both event handlers ignore events whose mHost is not this
 * fragment's activity. The fragment is registered on ActionEventBus from onCreate to onDestroy,
 * and listener classes in the package reach back into fundList and cityId.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.domain.CityInfo;
import com.bravirel.app.cc_fund.domain.WebsiteInfo;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.views.location.FundListLayout;
import com.bravirel.app.cc_fund.views.location.LocationLayout;
import com.bravirel.app.common.prefs.PreferenceUtil;

import org.greenrobot.eventbus.Subscribe;

public class CitySelectFragment extends LoadingFragment {
    /**
     * Bundle key for the initial city parcelable set by newInstance.
     */
    public static final String KEY_CITY_PARAMS = "city_params";
    private LocationLayout locationLayout;
    FundListLayout fundList;

    private Cities.City selectedCity;
    String cityId;
    /**
     * Stays true until the user chooses a city; while true, each location result replaces the
     * current city.
     */
    private boolean autoLocate = true;
    private boolean dismissOnSelect = false;

    public static CitySelectFragment newInstance(Cities.City param1) {
        CitySelectFragment fragment = new CitySelectFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_CITY_PARAMS, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Requires locationLayout to be bound by onCreateView. The saved value joins name and id with
     * an underscore, so name X with id 7 is stored as X_7. Choosing a city also turns autoLocate
     * off, so later location events no longer change it.
     */
    public void onCitySelected(Cities.City city) {
        if (city != null) {
            selectedCity = city;
            autoLocate = false;
            cityId = selectedCity.id;
            PreferenceUtil.putString("FUND_LOGIN_SELECT_CITY",  selectedCity.name + "_" + selectedCity.id);//添加选取的城市名 和 城市id
            locationLayout.updateCity(selectedCity.name, selectedCity.id);
        }
    }

    public void setDismissOnSelect(boolean dismissOnSelect) {
        this.dismissOnSelect = dismissOnSelect;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fund_city, container, false);

        initViews(v);

        if (getArguments() != null) {
            selectedCity = getArguments().getParcelable(KEY_CITY_PARAMS);
            // An argument city sets cityId but leaves autoLocate true, so a later location result
            // can still replace it.
            if (selectedCity != null) {
                cityId = selectedCity.id;
                locationLayout.updateCity(selectedCity.name, selectedCity.id);
            }
        }

        return v;
    }

    private void initViews(View v) {
        locationLayout = (LocationLayout) v.findViewById(R.id.location_layout);
        fundList = (FundListLayout) v.findViewById(R.id.fund_list_layout);
        locationLayout.setLocationLayoutCallBack(new CitySelectLocationListener(this));

        fundList.setOnFundItemSelected(new FundItemSelectedListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionEventBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionEventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onSelectCityStoreUpdateLocationCity(CityInfo cityInfo) {
        // Only events posted for this fragment's activity are handled; others on the bus are
        // ignored.
        if (cityInfo != null && getActivity() != null && getActivity().equals(cityInfo.mHost)) {
            if (cityInfo != null && cityInfo.city_info != null) {
                // After a manual choice, location results are dropped so they cannot overwrite the
                // user's city.
                if (autoLocate) {
                    cityId = cityInfo.city_info.id;
                    selectedCity = new Cities.City(cityInfo.city_info.id, cityInfo.city_info.name);
                    // The page_start stat is recorded only when the city comes from location.
                    RLog.statKeyValues("fund_selectcity", "page_start", "cityid", cityId);
                    locationLayout.setCity(cityInfo.city_info.name, cityInfo.city_info.id);
                }
            }
        }
    }

    @Subscribe
    public void onWebsiteInfo(WebsiteInfo websiteInfo) {
        if (websiteInfo != null && getActivity() != null && getActivity().equals(websiteInfo.mHost)) {
            hideLoadingDialog();
            // With exactly one website, the list is filled later through postWithMinDelay and the
            // loading layout is left alone. With none, several or a null list, the loading layout
            // is hidden and the list is set at once. The casts require the host to be
            // SelectCityActivity.
            if (websiteInfo != null && websiteInfo.websites != null && websiteInfo.websites.size() == 1) {
                ((SelectCityActivity)getActivity()).postWithMinDelay(new WebsiteShowTask(this, websiteInfo));
            } else {
                ((SelectCityActivity)getActivity()).hideLoadingLayout();
                fundList.setWebsiteInfo(websiteInfo);
            }
        }
    }
}
