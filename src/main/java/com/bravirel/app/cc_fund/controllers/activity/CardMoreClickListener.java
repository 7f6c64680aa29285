/*
 * Handles the card detail "more" button. A user who is not logged in is sent to the login screen,
 * while a logged-in user gets the card's apply page in a web view, logged with the card's id. With
 * no card, a logged-in tap does nothing.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.common.account.UserSession;

class CardMoreClickListener implements View.OnClickListener {
    final CreditCardDetailActivity activity;
    final CardDetailData data;

    CardMoreClickListener(CreditCardDetailActivity activity, CardDetailData data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        if (!UserSession.getInstance().isLogin()) {
            // The login screen is started for a result with request code 100, so its outcome comes
            // back to the detail screen's result callback under that code.
            LoginActivity.startForResult(activity, 100);
        } else if (data.card != null) {
            RLog.statKeyValues("fund_cardinformation", "fund_cardinformation_activitymore", "id", data.card.card_id_md5);
            // The monitored web view is used only when is_monitor is exactly "1" and a URL list
            // exists; putting the constant first also covers a null is_monitor. Otherwise the
            // plain web view opens the same apply URL.
            if ("1".equals(data.is_monitor) && data.monitor_url_list != null) {
                MonitorWebViewActivity.launch(activity, data.card.apply_url, data.card.card_id_md5, data.monitor_url_list);
            } else {
                WebViewActivity.invoke(activity, data.card.apply_url);
            }
        }
    }
}
