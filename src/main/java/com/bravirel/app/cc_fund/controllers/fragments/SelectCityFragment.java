/*
 * Shows a city picker whose current city comes from the fragment arguments. It requests the full
 * city list on the bus, tagged with the host activity, and fills the picker when the matching
 * reply arrives. Each selection is forwarded to the hosting SelectCityActivity.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.SelectCityActions;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.messages.SelectCityStoreUpdateAllCities;
import com.bravirel.app.cc_fund.views.location.SelectCityContainer;

import org.greenrobot.eventbus.Subscribe;

public class SelectCityFragment extends LoadingFragment {
  SelectCityContainer cityContainer;

  /**
   * The city is stored as a Parcelable under CITY_PARAMS_KEY and read back in onCreateView.
   */
  public static SelectCityFragment newInstance(Cities.City city) {
    Bundle bundle = new Bundle();
    bundle.putParcelable(CITY_PARAMS_KEY, city);
    SelectCityFragment fragment = new SelectCityFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  public static final String CITY_PARAMS_KEY = "city_params";

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_select_city, container, false);
    initViews(view);
    if (getArguments() != null) {
      Cities.City city = getArguments().getParcelable(CITY_PARAMS_KEY);
      cityContainer.setCurrentCity(city);
    }
    return view;
  }

  public void showCity(Cities.City city) {
    cityContainer.setCurrentCity(city);
    cityContainer.scrollToTop();
  }

  /**
   * The picker is expanded while it is added and not hidden; back then closes it instead of the
   * screen.
   */
  public boolean isExpanded() {
    return isAdded() && !isHidden();
  }

  public boolean handleBack() {
    return isExpanded();
  }

  private void initViews(View view) {
    cityContainer = (SelectCityContainer) view.findViewById(R.id.select_city_container);
    // The cast assumes the host is SelectCityActivity, and the picked city goes straight to its
    // handler.
    cityContainer.setOnSelectCityChange(new SelectCityContainer.SelectCityChangeListener() {
      @Override
      public void onCitySelected(Cities.City city) {
        ((SelectCityActivity)getActivity()).mCityHandler.onCitySelected(city);
      }
    });
    // Posting with the activity as host lets the reply be matched back to this screen; the reply
    // is received because onCreate has already registered the fragment.
    ActionEventBus.getInstance().postActionWithHost(getActivity(), SelectCityActions.class, SelectCityActions.ACTION_REQUEST_ALL_CITIES);
    showLoadingDialog();
    RLog.statKeyValues("fund_manualselect", "page_start");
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
  public void onSelectCityStoreUpdateAllCities(SelectCityStoreUpdateAllCities event) {
    // Replies for other hosts are ignored, and so is one arriving after the fragment is detached,
    // since getActivity is then null; in both cases the loading dialog stays up.
    if(event != null && getActivity() != null && getActivity().equals(event.mHost)) {
      hideLoadingDialog();
      if (event != null && event.citys != null) {
        cityContainer.setCityData(event.citys, event.hot);
      }
    }
  }

}
