/*
 * A location row that shows the current city. Tapping either the city text or the change link
 * reports the stored city to the callback. Setting a city puts its name on the row, disables the
 * city text and reveals the change link.
 */
package com.bravirel.app.cc_fund.views.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.Cities.City;

public class LocationLayout extends RelativeLayout implements View.OnClickListener {
    private TextView selectCityView, changeCityView;
    private LocationCallBack callBack;
    /**
     * Set only by setCity. updateCity builds its own City and does not change this field.
     */
    private City city;

    public LocationLayout(Context context) {
        this(context, null);
    }

    public LocationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_location, this);
        selectCityView = (TextView) findViewById(R.id.select_city_tv);
        changeCityView = (TextView) findViewById(R.id.change_city_tv);
        // The city text starts enabled, so it can be tapped before any city is known.
        selectCityView.setEnabled(true);
        selectCityView.setOnClickListener(this);
        changeCityView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views trigger the same onCityClick call with the stored city, which may still be
        // null.
        switch (v.getId()) {
            case R.id.select_city_tv:
                if (callBack != null) {
                    callBack.onCityClick(city);
                }
                break;
            case R.id.change_city_tv:
                if (callBack != null) {
                    callBack.onCityClick(city);
                }
                break;
        }
    }

    /**
     * Stores the city for later taps, then runs the same display update as updateCity.
     */
    public void setCity(String cityStr, String cityId) {
        city = new City(cityId, cityStr);
        updateCity(cityStr, cityId);
    }

    /**
     * Notifies onCityChange before updating the text, so the callback runs even when the name is
     * unchanged.
     */
    public void updateCity(String cityStr, String cityId) {
        City city = new City(cityId, cityStr);
        if (callBack != null) {
            callBack.onCityChange(city);
        }
        selectCityView.setText(cityStr);
        // Once a city is shown, the city text is disabled and the change link appears.
        selectCityView.setEnabled(false);
        changeCityView.setVisibility(VISIBLE);
    }

    public void setLocationLayoutCallBack(LocationCallBack locationLayoutCallBack) {
        this.callBack = locationLayoutCallBack;
    }

    public interface LocationCallBack {
        public void onCityClick(City city);

        public void onCityChange(City city);
    }
}
