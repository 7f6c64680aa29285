package com.bravirel.app.common.ui.layout.indicator;

import android.content.Context;

/**
 * A CommonNavigator in adjust mode for a PagerNavigatorAdapter: the titles share the width evenly.
 */
public class TabNavigator extends CommonNavigator {

    public TabNavigator(Context context) {
        super(context);
        setAdjustMode(true);
    }
}
