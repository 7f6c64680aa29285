/*
 * Reacts to the question list. Page loads become question-list requests on the event bus. A tap on
 * a question opens a delete confirm dialog whose buttons are handled by
 * DeleteQuestionCancelListener and DeleteQuestionConfirmListener. The dialog is stored in
 * questionsActivity.loadingDialog, which both button listeners read to dismiss it.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.QuestionActions;
import com.bravirel.app.cc_fund.domain.MyQuestionData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.views.question.QuestionListLayout;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class MyQuestionsItemListener implements QuestionListLayout.QuestionListListener {
    final MyQuestionsActivity questionsActivity;

    MyQuestionsItemListener(MyQuestionsActivity activity) {
        this.questionsActivity = activity;
    }

    @Override
    public void onLoadPage(String pageIndex) {
        // pageIndex is passed through unchanged as a string under string_question_page_index.
        ActionEventBus.getInstance().postActionWithHost(questionsActivity,
                QuestionActions.class, QuestionActions.ACTION_REQUEST_MY_QUESTION, "string_question_page_index", pageIndex);
    }

    @Override
    public void onQuestionClick(MyQuestionData.QuestionItem item) {
        // A null item opens no dialog and logs nothing.
        if (item != null) {
            RLog.statKeyValues("fund_ask_my", "fund_ask_my_delete", new String[0]);
            // The confirm listener captures this item, so its id is the one sent in the delete
            // request.
            questionsActivity.loadingDialog = new ConfirmDialog(this.questionsActivity).setTitle("删除提问")
                    .setMessage("确认删除当前提问吗？").setConfirmText("删除").setCancelListener(new
                            DeleteQuestionCancelListener(this)).setConfirmListener(new DeleteQuestionConfirmListener(this, item));
            questionsActivity.loadingDialog.show();
        }
    }
}
