/*
 * Forwards a tap on a credit-card page to the pager adapter's listener. It passes along the
 * recommendation and the image view that were captured when the page was bound.
 */
package com.bravirel.app.cc_fund.adapter;

import android.view.View;

import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.ui.view.RongImageView;

class CardClickListener implements View.OnClickListener {

    final CreditCardPagerAdapter owner;
    final RightsData.TopRecommend recommend;
    final RongImageView imageView;

    CardClickListener(CreditCardPagerAdapter owner, RightsData.TopRecommend recommend, RongImageView imageView) {
        this.owner = owner;
        this.recommend = recommend;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set after the page was bound still gets the
        // tap, and a tap with no listener is dropped.
        if (owner.listener != null) {
            owner.listener.onCardClick(recommend, imageView);
        }
    }
}
