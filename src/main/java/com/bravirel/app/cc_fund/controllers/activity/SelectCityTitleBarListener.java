/*
 * Back handling for the city screen's title bar: it either collapses the city picker or leaves the
 * screen.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.cc_fund.views.common.TitleBarLayout;

class SelectCityTitleBarListener implements TitleBarLayout.BackClickListener {
    final SelectCityActivity.CityHandler cityHolder;

    SelectCityTitleBarListener(SelectCityActivity.CityHandler cityHandler) {
        this.cityHolder = cityHandler;
    }

    @Override
    public void onBackClick() {
        // When the picker fragment exists and is expanded, back calls onCitySelected(null) instead
        // of leaving; otherwise the activity finishes. A null fragment counts as not expanded.
        if (cityHolder.mCityPickerFragment != null && cityHolder.mCityPickerFragment.isExpanded()) {
            cityHolder.onCitySelected(null);
        } else {
            cityHolder.mActivity.finish();
        }
    }
}
