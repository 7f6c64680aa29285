/*
 * Switches CardDetailLayout's list between the card_basic.more and card_basic.little entries on
 * each click. The button's current label tells which state the list is in. Every click builds a
 * fresh CardDetailAdapter, stores it in layout.adapter, and swaps the button label and its
 * right-hand arrow drawable.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.view.View;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.CardDetailAdapter;
import com.bravirel.app.cc_fund.domain.CardDetailData;

class FoldToggleListener implements View.OnClickListener {
    final CardDetailData data;
    final CardDetailLayout layout;

    FoldToggleListener(CardDetailLayout layout, CardDetailData cardDetailData) {
        this.layout = layout;
        this.data = cardDetailData;
    }

    public void onClick(View v) {
        // A label equal to showText means the list is folded, so it expands here. Any other label
        // takes the fold path below.
        if (this.layout.showText.equals(this.layout.showButton.getText())) {
            this.layout.adapter = new CardDetailAdapter(this.layout.getContext(), this.data.card_basic.more);
            this.layout.listView.setAdapter(this.layout.adapter);
            this.layout.showButton.setText(this.layout.hideText);
            this.layout.showButton.setCompoundDrawablesWithIntrinsicBounds(null, null, this.layout.getResources().getDrawable(R.drawable.img_arrow_fold), null);
            return;
        }
        this.layout.adapter = new CardDetailAdapter(this.layout.getContext(), this.data.card_basic.little);
        this.layout.listView.setAdapter(this.layout.adapter);
        this.layout.showButton.setText(this.layout.showText);
        this.layout.showButton.setCompoundDrawablesWithIntrinsicBounds(null, null, this.layout.getResources().getDrawable(R.drawable.img_arrow_more), null);
    }
}
