/*
 * Lets TabNavigator adapters supply titles of this package's PagerTitleView type. Each create
 * method simply returns what the matching get method returns.
 */
package com.bravirel.app.common.ui.layout.indicator.navigator;

import android.content.Context;

import com.bravirel.app.common.ui.layout.indicator.PagerIndicator;
import com.bravirel.app.common.ui.layout.indicator.base.NavigatorAdapter;

/**
 * Adapter of a TabNavigator: a NavigatorAdapter whose titles and indicator come from getTitleView
 * and getIndicator.
 */
public abstract class PagerNavigatorAdapter extends NavigatorAdapter {
    /**
     * Returns this package's PagerTitleView, which extends the base one, so createTitleView can
     * return it unchanged.
     */
    public abstract PagerTitleView getTitleView(Context context, int index);

    public abstract PagerIndicator getIndicator(Context context);

    @Override
    public com.bravirel.app.common.ui.layout.indicator.base.PagerTitleView createTitleView(Context context, int index) {
        return getTitleView(context, index);
    }

    @Override
    public PagerIndicator createIndicator(Context context) {
        return getIndicator(context);
    }
}
