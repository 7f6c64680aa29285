/*
 * Page-change listener that CardTabsLayout attaches once, when its view is built. Only page
 * selection does anything: it logs one stat event per newly selected card.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.support.v4.view.ViewPager;

import com.bravirel.android.log.RLog;

class CardPageListener implements ViewPager.OnPageChangeListener {
    final CardTabsLayout layout;

    CardPageListener(CardTabsLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // No extra values are passed along with the two identifiers.
        RLog.statKeyValues("fund_rights", "fund_rights_vipcard_slide", new String[0]);
    }
}
