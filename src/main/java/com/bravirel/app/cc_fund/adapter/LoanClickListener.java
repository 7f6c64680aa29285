/*
 * Forwards a tap on a loan page to the pager adapter's listener, passing the recommendation and
 * the image view captured at bind time.
 */
package com.bravirel.app.cc_fund.adapter;

import android.view.View;

import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.ui.view.RongImageView;

class LoanClickListener implements View.OnClickListener {

    final CreditCardPagerAdapter owner;
    final RightsData.TopRecommend recommend;
    final RongImageView imageView;

    LoanClickListener(CreditCardPagerAdapter owner, RightsData.TopRecommend recommend, RongImageView imageView) {
        this.owner = owner;
        this.recommend = recommend;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View v) {
        // The same onCardClick callback as card pages is used, so the receiver must tell the two
        // apart by the recommendation.
        if (owner.listener != null) {
            owner.listener.onCardClick(recommend, imageView);
        }
    }
}
