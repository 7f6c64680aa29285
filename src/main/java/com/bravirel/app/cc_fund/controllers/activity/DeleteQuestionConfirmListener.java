/*
 * Confirm button of the delete-question dialog. It posts a delete request carrying the tapped
 * question's id on the event bus, with MyQuestionsActivity as host. It then shows a loading
 * dialog, logs the confirmation and dismisses whatever dialog loadingDialog holds.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.QuestionActions;
import com.bravirel.app.cc_fund.domain.MyQuestionData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class DeleteQuestionConfirmListener implements ConfirmDialog.DialogButtonListener {
    final MyQuestionData.QuestionItem questionItem;
    final MyQuestionsItemListener parentListener;

    DeleteQuestionConfirmListener(MyQuestionsItemListener listener, MyQuestionData.QuestionItem item) {
        this.parentListener = listener;
        this.questionItem = item;
    }

    @Override
    public void onClick() {
        // The id goes out under the key string_question_id on QuestionActions. postActionWithHost
        // ties the request to questionsActivity.
        ActionEventBus.getInstance().postActionWithHost(parentListener.questionsActivity,
                QuestionActions.class, QuestionActions.ACTION_REQUEST_QUESTION_DELETE, "string_question_id", questionItem.id);
        parentListener.questionsActivity.showLoadingDialog();
        RLog.statKeyValues("fund_ask_my", "fund_ask_my_deletealert_ok", new String[0]);
        // This runs after showLoadingDialog, so it dismisses whatever loadingDialog holds at that
        // moment.
        if (parentListener.questionsActivity.loadingDialog != null) {
            parentListener.questionsActivity.loadingDialog.dismiss();
        }
    }
}
