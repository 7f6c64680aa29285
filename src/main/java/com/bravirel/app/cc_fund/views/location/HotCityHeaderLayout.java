/*
 * A header that shows the hot cities in a grid. A tap on a grid item goes through
 * HotCityItemListener to the SelectCityContainer listener stored here.
 */
package com.bravirel.app.cc_fund.views.location;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.CityAdapter;
import com.bravirel.app.cc_fund.domain.Cities.City;
import com.bravirel.app.common.ui.layout.GridViewInScrollView;

import java.util.List;

public class HotCityHeaderLayout extends LinearLayout {
    private GridViewInScrollView gridView;
    private CityAdapter adapter;
    /**
     * Package-private so HotCityItemListener can read it. It is null until setOnSelectCityChange
     * is called.
     */
    SelectCityContainer.SelectCityChangeListener listener;

    public HotCityHeaderLayout(Context context) {
        this(context, null);
    }

    public HotCityHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotCityHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_select_city_hot_header, this);
        gridView = (GridViewInScrollView) findViewById(R.id.select_city_tv);
    }

    /**
     * A new adapter is made on every call, so calling it again replaces the grid's contents. The
     * item listener is attached here rather than in initView.
     */
    public void setCities(List<City> hots) {
        adapter = new CityAdapter(getContext(), hots);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new HotCityItemListener(this));
    }

    public void setOnSelectCityChange(SelectCityContainer.SelectCityChangeListener listen) {
        this.listener = listen;
    }

    /**
     * Declared here, but the class itself stores a SelectCityContainer.SelectCityChangeListener
     * instead.
     */
    public interface HotCityChangeListener {
        public void onCitySelected(City city);
    }
}
