/*
 * Relays card taps from the pager adapter to the CardTabsLayout's callback. The field is read at
 * tap time, so a callback set after setData still applies.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;

import com.bravirel.app.cc_fund.adapter.CreditCardPagerAdapter;
import com.bravirel.app.cc_fund.domain.RightsData;

class CardClickForwarder implements CreditCardPagerAdapter.OnCardClickListener {
    final CardTabsLayout tabsLayout;

    CardClickForwarder(CardTabsLayout tabsLayout) {
        this.tabsLayout = tabsLayout;
    }

    @Override
    public void onCardClick(RightsData.TopRecommend card, View view) {
        // With no callback registered, the tap is dropped silently.
        if(tabsLayout.callback != null){
            tabsLayout.callback.onCardClick(card, view);
        }
    }
}
