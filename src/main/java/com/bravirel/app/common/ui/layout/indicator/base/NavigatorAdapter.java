package com.bravirel.app.common.ui.layout.indicator.base;

import android.content.Context;

import com.bravirel.app.common.ui.layout.indicator.PagerIndicator;

/**
 * Gives a CommonNavigator its titles, one per page, and the indicator drawn under them.
 */
public abstract class NavigatorAdapter {
    public abstract int getCount();

    public abstract PagerTitleView createTitleView(Context context, int index);

    /**
     * May return null for titles without an indicator.
     */
    public abstract PagerIndicator createIndicator(Context context);
}
