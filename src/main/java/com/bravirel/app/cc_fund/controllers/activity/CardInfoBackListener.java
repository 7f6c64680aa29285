/*
 * Treats the zoom gesture of the card detail title view as a back action: it logs a stat event and
 * then runs the detail screen's normal back handling.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.views.credit_detail.ZoomTitleView;

class CardInfoBackListener implements ZoomTitleView.OnZoomListener {
    final CreditCardDetailActivity activity;

    CardInfoBackListener(CreditCardDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onZoom() {
        RLog.statKeyValues("fund_cardinformation", "fund_cardinformation_back");
        activity.onBackPressed();
    }
}
