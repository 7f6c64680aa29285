package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.views.credit_detail.ZoomTitleView;

class ZoomTitleListener implements ZoomTitleView.OnZoomListener {
    final QuestionTypeFragment fragment;
    ZoomTitleListener(QuestionTypeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onZoom() {
        RLog.statKeyValues("fund_ask_type", "fund_ask_type_back");
        fragment.getActivity().finish();
    }
}
