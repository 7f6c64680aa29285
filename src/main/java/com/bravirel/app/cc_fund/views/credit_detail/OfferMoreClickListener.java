package com.bravirel.app.cc_fund.views.credit_detail;

import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.CardDetailData;

class OfferMoreClickListener implements View.OnClickListener {
    final CardDetailData data;
    final CardPreferentialLayout layout;

    OfferMoreClickListener(CardPreferentialLayout cardPreferentialLayout, CardDetailData cardDetailData) {
        this.layout = cardPreferentialLayout;
        this.data = cardDetailData;
    }

    public void onClick(View v) {
        RLog.statKeyValues("fund_cardinformation", "fund_cardinformation_activitymore", new String[0]);
        // The dialog is built again and shown on each click while it is not open, so repeated
        // taps do not stack it. Title and offers come from card_offer as it is at that click.
        if (this.layout.dialog == null || !this.layout.dialog.isShowing()) {
            this.layout.dialog = new CardDetailDialog(this.layout.getContext()).setTitle(this.data.card_offer.title).setOffers(this.data.card_offer.list);
            this.layout.dialog.show();
        }
    }
}
