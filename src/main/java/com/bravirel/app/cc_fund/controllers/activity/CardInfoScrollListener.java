/*
 * Keeps the card detail title view in step with scrolling by passing it the current vertical
 * scroll position on every change; horizontal and previous positions are ignored.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.common.ui.layout.ObservableScrollView;

class CardInfoScrollListener implements ObservableScrollView.ScrollViewListener {
    final CreditCardDetailActivity activity;

    CardInfoScrollListener(CreditCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldX, int oldy) {
        activity.titleView.setScrollOffset(y);
    }
}
