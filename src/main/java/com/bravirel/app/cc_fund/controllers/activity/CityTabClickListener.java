/*
 * Turns the login presenter's view pager to the tab index fixed when this city tab title was
 * created, so each title selects its own page.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.view.View;

class CityTabClickListener implements View.OnClickListener {
    final CityTabIndicatorAdapter parent;
    final int index;

    CityTabClickListener(CityTabIndicatorAdapter parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        parent.parent.viewPager.setCurrentItem(index);
    }
}
