/*
 * Click handler on MyQuestionsActivity that logs an ask event and opens AskQuestionActivity for a
 * result.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.view.View;

import com.bravirel.android.log.RLog;

class AskQuestionClickListener implements View.OnClickListener{
    final MyQuestionsActivity questionsActivity;

    AskQuestionClickListener(MyQuestionsActivity activity) {
        this.questionsActivity = activity;
    }

    @Override
    public void onClick(View view) {
        RLog.statKeyValues("fund_ask_my", "fund_ask_my_ask", new String[0]);
        // 100 is the request code under which the question screen's result returns to
        // MyQuestionsActivity.
        AskQuestionActivity.startForResult(questionsActivity, 100);
    }
}
