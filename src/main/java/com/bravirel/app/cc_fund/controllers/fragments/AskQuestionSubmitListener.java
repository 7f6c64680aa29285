/*
 * Turns a form submission into a submit action. It logs the tap, shows the fragment's loading
 * dialog, and posts QuestionActions' submit request with the text and the fragment's current
 * question type. The dialog stays up until AskQuestionFragment receives a SubmitQuestionMessage.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.QuestionActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.views.question.AskQuestionLayout;

class AskQuestionSubmitListener implements AskQuestionLayout.OnSubmitListener {
    final AskQuestionFragment fragment;

    AskQuestionSubmitListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onSubmit(String text) {
        RLog.statKeyValues("fund_ask_write", "fund_ask_write_submit");
        fragment.showLoadingDialog();
        ActionEventBus.getInstance().postActionWithHost(fragment, QuestionActions.class,
                QuestionActions.ACTION_REQUEST_QUESTION_SUBMIT, "string_question_content", text,
                "string_question_type", fragment.questionType);
    }
}
