/*
 * Adapts the pager adapter's item click to the HotActionLayout callback. It drops the View and
 * ignores null items or an unset callback.
 */
package com.bravirel.app.cc_fund.views.home;

import android.view.View;

import com.bravirel.app.cc_fund.adapter.HotActionPagerAdapter;
import com.bravirel.app.cc_fund.domain.HomePageData;

class ActionClickBridge implements HotActionPagerAdapter.OnActionClickListener {
    final HotActionLayout layout;

    ActionClickBridge(HotActionLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onActionClick(HomePageData.Action item, View view) {
        if (item != null) {
            // The callback is read at click time, so it may be set after bindData.
            if (layout.callback != null) {
                layout.callback.onActionClick(item);
            }
        }
    }
}
