package com.bravirel.app.cc_fund.views.credit_detail;

import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.CardDetailData;

class RightsMoreClickListener implements View.OnClickListener {
    final CardDetailData data;
    final CardRightsLayout layout;

    RightsMoreClickListener(CardRightsLayout cardRightsLayout, CardDetailData cardDetailData) {
        this.layout = cardRightsLayout;
        this.data = cardDetailData;
    }

    public void onClick(View v) {
        RLog.statKeyValues("fund_cardinformation", "fund_cardinformation_rightsmore", new String[0]);
        // The dialog is built and shown whenever it is not open, with title and list from
        // card_feature as they are at that point.
        if (this.layout.dialog == null || !this.layout.dialog.isShowing()) {
            this.layout.dialog = new CardDetailDialog(this.layout.getContext()).setTitle(this.data.card_feature.title).setFeatures(this.data.card_feature.list);
            this.layout.dialog.show();
        }
    }
}
