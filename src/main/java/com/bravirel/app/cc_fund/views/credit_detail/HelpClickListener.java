/*
 * Handles taps on a CardKnowLayout's help control. Each click logs a stats key-value event and
 * then opens the card data's help_url in WebViewActivity, started from the layout's context.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.domain.CardDetailData;

class HelpClickListener implements View.OnClickListener {
    final CardDetailData data;
    final CardKnowLayout layout;

    HelpClickListener(CardKnowLayout cardKnowLayout, CardDetailData cardDetailData) {
        this.layout = cardKnowLayout;
        this.data = cardDetailData;
    }

    public void onClick(View v) {
        // The empty array adds no extra values to the event.
        RLog.statKeyValues("fund_cardinformation", "fund_cardinformation_question", new String[0]);
        WebViewActivity.invoke(this.layout.getContext(), this.data.help_url);
    }
}
