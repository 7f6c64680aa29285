/*
 * Forwards bottom tab selections to the main activity's tab switching, passing the index and the
 * triple flag through unchanged.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.cc_fund.views.main.BottomTabLayout;

class MainTabSelectListener implements BottomTabLayout.OnTabSelectedListener {
    final MainActivity activity;

    MainTabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int index, boolean triple) {
        activity.switchTab(index, triple);
    }
}
