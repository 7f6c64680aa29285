/*
 * Relays a card selection from the credit pager adapter to the callback of the owning
 * SelectedCreditCardLayout, passing the item and its card view through unchanged.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;

import com.bravirel.app.cc_fund.adapter.CreditPagerAdapter;
import com.bravirel.app.cc_fund.domain.RightsData;

/**
 * 点击卡片转发
 */
class CreditCardClickForwarder implements CreditPagerAdapter.CreditSelectListener {

    final SelectedCreditCardLayout layout;

    CreditCardClickForwarder(SelectedCreditCardLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onCreditSelected(RightsData.CreditItem creditItem, View cardView) {
        // The callback is read at click time, so one set later still gets clicks; with none set,
        // the click is dropped.
        if (layout.callback != null) {
            layout.callback.onCreditClick(creditItem, cardView);
        }
    }
}
