package com.bravirel.app.cc_fund.controllers.fragments;

import android.view.View;

import com.bravirel.android.log.RLog;

/**
 * 我知道了 ClickListener
 *
 */
class AlertOkClickListener implements View.OnClickListener {
    final HotRecommendListener listener;
    AlertOkClickListener (HotRecommendListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        RLog.statKeyValues("fund_homepage", "fund_homepage_hotloan_alertok");
        listener.homeFragment.requestPhoneList(true);
        if (listener.homeFragment.rightsLayout != null) {
            listener.homeFragment.rightsLayout.dismiss();
        }
    }
}
