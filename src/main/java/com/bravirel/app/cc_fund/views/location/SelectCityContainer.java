/*
 * A city picker built from a sticky-header list with a side index bar. The bar scrolls the list
 * and shows the touched section's letter or an icon in an overlay. Both ordinary list taps and
 * hot-city taps reach onCitySelected, which forwards non-null cities to a single listener. The
 * current city lives in one named section of the map passed to setCityData. setCurrentCity updates
 * that section, and the list refreshes only once the data has been set.
 */
package com.bravirel.app.cc_fund.views.location;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.CityListAdapter;
import com.bravirel.app.cc_fund.domain.Cities.City;
import com.bravirel.app.common.ui.layout.stickylist.StickyHeaderListView;
import com.bravirel.app.common.ui.view.SideBar;

import java.util.LinkedHashMap;
import java.util.List;

public class SelectCityContainer extends RelativeLayout {
    private StickyHeaderListView cityListView;
    private SideBar sideBar;
    /**
     * Overlay views driven by SelectCitySideBarListener while the side bar is touched.
     */
    TextView showText;
    ImageView showImage;
    private City currentCity;
    private SelectCityChangeListener cityChangeListener;
    private CityListAdapter cityAdapter;
    /**
     * Section name mapped to its cities, kept in insertion order. The current-city section is
     * edited in place.
     */
    private LinkedHashMap<String, List<City>> cityMap;
    /**
     * Shared with the adapter so hot-city taps are logged and then routed to onCitySelected.
     */
    private CityListAdapter.OnCitySelectedListener hotCityListener = new HotCityListener(this);

    public SelectCityContainer(Context context) {
        this(context, null);
    }

    public SelectCityContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCityContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_select_city_container, this);
        cityListView = (StickyHeaderListView) findViewById(R.id.city_list_view);
        sideBar = (SideBar) findViewById(R.id.right_sidebar);
        showText = (TextView) findViewById(R.id.show_tv);
        showImage = (ImageView) findViewById(R.id.show_img);
        sideBar.setListView(cityListView.getListView());
        sideBar.setOnSelectSectionChange(new SelectCitySideBarListener(this));
        cityListView.getListView().setOnItemClickListener(new SelectCityItemListener(this));
    }

    /**
     * Single place where selections from both the list and the hot cities meet. Null cities and a
     * missing listener are ignored.
     */
    final void onCitySelected(City city) {
        if (city != null && cityChangeListener != null) {
            cityChangeListener.onCitySelected(city);
        }
    }

    /**
     * Before setCityData only the field is set. After it, the current-city section is reduced to
     * this one city and the list is refreshed.
     */
    public void setCurrentCity(City city) {
        currentCity = city;
        if (cityMap != null && cityAdapter != null) {
            List<City> list = cityMap.get("您的定位城市");
            list.clear();
            list.add(currentCity);
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Jumps to the first row only when the list has an adapter with at least one row.
     */
    public void scrollToTop() {
        if (cityListView.getListView() != null && cityListView.getListView().getAdapter() != null
                && cityListView.getListView().getAdapter().getCount() > 0) {
            cityListView.getListView().setSelection(0);
        }
    }

    /**
     * The map must contain the current-city section key. That section is filled with currentCity
     * only when it is empty, so existing entries are kept.
     */
    public void setCityData(LinkedHashMap<String, List<City>> map, List<City> hotCities) {
        cityMap = map;
        List<City> list = cityMap.get("您的定位城市");
        if (list.size() == 0) {
            list.add(currentCity);
        }
        cityAdapter = new CityListAdapter(getContext(), map, hotCities, hotCityListener);
        cityListView.setAdapter(cityAdapter);
    }


    public void setOnSelectCityChange(SelectCityChangeListener listener) {
        this.cityChangeListener = listener;
    }

    public interface SelectCityChangeListener {
        public void onCitySelected(City city);
    }
}
