/*
 * Routes the title view's zoom callback to MyQuestionsActivity.onBackPressed, so that tap behaves
 * like the system back button.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.cc_fund.views.credit_detail.ZoomTitleView;

class MyQuestionsBackListener implements ZoomTitleView.OnZoomListener {
    final MyQuestionsActivity questionsActivity;

    MyQuestionsBackListener(MyQuestionsActivity activity) {
        this.questionsActivity = activity;
    }

    @Override
    public void onZoom() {
        questionsActivity.onBackPressed();
    }
}
