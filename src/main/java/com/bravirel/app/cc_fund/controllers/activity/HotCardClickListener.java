/*
 * Opens a new card detail screen for a card picked from the recommended list, after logging its
 * id. The card's image, name and id are repacked into a credit item, the form the detail screen's
 * start method takes. A null item is ignored.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.cc_fund.views.credit_detail.CardKnowLayout;

class HotCardClickListener implements CardKnowLayout.RecomCardClickListener {
    final CreditCardDetailActivity activity;

    HotCardClickListener(CreditCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecomCardClick(CardDetailData.RecomCard item) {
        if (item != null) {
            RLog.statKeyValues("fund_cardinformation", "fund_cardinformation_hotcard", "card_id_md5", item.card_id_md5);
            CreditCardDetailActivity.start(activity, null, new RightsData.CreditItem(item.card_image, item.card_name, item.card_id_md5), false);
        }
    }
}
