/*
 * Page change listener that logs a statistics event with the category of the selected page's
 * choice_credit_list entry; scroll callbacks do nothing.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.support.v4.view.ViewPager;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.RightsData;

class PageSelectLogger implements ViewPager.OnPageChangeListener {

    final SelectedCreditCardLayout layout;
    final RightsData data;

    PageSelectLogger(SelectedCreditCardLayout layout, RightsData data) {
        this.layout = layout;
        this.data = data;
    }

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override public void onPageSelected(int position) {
        // Skips positions past the list's end: with two entries, selecting position 2 gives 2 > 2
        // false, so nothing is logged and get is never called.
        if (data.choice_credit_list.size() > position) {
            RightsData.ChoiceCreditInfo info = data.choice_credit_list.get(position);
            // Null entries are skipped rather than logged.
            if (info != null) {
                RLog.statKeyValues("fund_rights", "fund_rights_selectedcard_category",
                                   new String[]{"title", info.category});
            }
        }
    }

    @Override public void onPageScrollStateChanged(int state) {
    }
}
