/*
 * Supplies the tab strip above the city login pager, with one clipped title per city name and a
 * single rounded indicator behind the selected title. Each title gets a click listener that holds
 * its index and turns the presenter's pager to that page.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.Context;
import android.graphics.Color;

import com.bravirel.app.common.ui.layout.indicator.ClipPagerTitleView;
import com.bravirel.app.common.ui.layout.indicator.PagerIndicator;
import com.bravirel.app.common.ui.layout.indicator.RoundPagerIndicator;
import com.bravirel.app.common.ui.layout.indicator.base.PagerTitleView;
import com.bravirel.app.common.utils.UIUtil;

import java.util.List;

class CityTabIndicatorAdapter extends com.bravirel.app.common.ui.layout.indicator.base.NavigatorAdapter {
    final FundLoginActivity.WebsiteLoginPresenter parent;
    /**
     * City names, cast to String when the titles are built; a null list yields zero tabs.
     */
    final List cities;
    /**
     * Widest a title may grow, passed on to every title view.
     */
    final int maxWidth;

    CityTabIndicatorAdapter(FundLoginActivity.WebsiteLoginPresenter parent, List cities, int maxWidth) {
        this.parent = parent;
        this.cities = cities;
        this.maxWidth = maxWidth;
    }

    @Override
    public int getCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public PagerTitleView createTitleView(Context context, int index) {
        ClipPagerTitleView clipPagerTitleView = new ClipPagerTitleView(context);
        clipPagerTitleView.setMaxWidth(maxWidth);
        clipPagerTitleView.setText((String) cities.get(index));
        clipPagerTitleView.setTextColor(Color.parseColor("#38C2F0"));
        // -1 as an ARGB color int is opaque white.
        clipPagerTitleView.setClipColor(-1);
        clipPagerTitleView.setOnClickListener(new CityTabClickListener(this, index));
        return clipPagerTitleView;
    }

    @Override
    public PagerIndicator createIndicator(Context context) {
        RoundPagerIndicator indicator = new RoundPagerIndicator(context);
        float height = UIUtil.INSTANCE.dipToPixels(30.0f);
        float padding = UIUtil.INSTANCE.dipToPixels(0.5f);
        // The indicator fills the 30dp height less 0.5dp at top and bottom, about 29dp. Using half
        // of that as the corner radius makes the ends fully round, and the 0.5dp y offset centres
        // the indicator in the strip.
        float lineHeight = height - (2.0f * padding);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(lineHeight / 2.0f);
        indicator.setYOffset(padding);
        indicator.setColors(Color.parseColor("#38C2F0"));
        return indicator;
    }
}
