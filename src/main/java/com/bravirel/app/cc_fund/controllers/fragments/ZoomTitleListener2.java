/*
 * On the title bar's zoom callback, when the fragment is in an AskQuestionActivity, it logs the
 * back stat, tells the activity to show its question list, and clears the form. Under any other
 * host, or when detached, nothing happens.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.AskQuestionActivity;
import com.bravirel.app.cc_fund.views.credit_detail.ZoomTitleView;

class ZoomTitleListener2 implements ZoomTitleView.OnZoomListener{
    final AskQuestionFragment fragment;

    ZoomTitleListener2(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onZoom() {
        if (fragment.getActivity() != null && fragment.getActivity() instanceof AskQuestionActivity) {
            RLog.statKeyValues("fund_ask_write", "fund_ask_write_back");
            ((AskQuestionActivity) fragment.getActivity()).showQuestionList();
            fragment.clearQuestion();
        }
    }
}
