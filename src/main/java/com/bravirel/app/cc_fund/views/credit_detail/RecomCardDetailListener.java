/*
 * Forwards a click to the CardKnowLayout's callback with the RecomCard bound at construction.
 * While no callback is set, the click does nothing.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.view.View;

import com.bravirel.app.cc_fund.domain.CardDetailData;

class RecomCardDetailListener implements View.OnClickListener {
    final CardDetailData.RecomCard card;
    final CardKnowLayout layout;

    RecomCardDetailListener(CardKnowLayout cardKnowLayout, CardDetailData.RecomCard recomCard) {
        this.layout = cardKnowLayout;
        this.card = recomCard;
    }

    public void onClick(View v) {
        if (this.layout.callback != null) {
            this.layout.callback.onRecomCardClick(this.card);
        }
    }
}
