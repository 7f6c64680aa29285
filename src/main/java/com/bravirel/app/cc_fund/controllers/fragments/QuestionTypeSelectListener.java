package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.AskQuestionActivity;
import com.bravirel.app.cc_fund.domain.QuestionTypeData;
import com.bravirel.app.cc_fund.views.question.QuestionTypeLayout;

class QuestionTypeSelectListener implements QuestionTypeLayout.QuestionTypeListener {
    final QuestionTypeFragment fragment;
    QuestionTypeSelectListener (QuestionTypeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onTypeSelected(QuestionTypeData.QuestionType type) {
        if (type != null && fragment.getActivity() != null && fragment.getActivity() instanceof AskQuestionActivity) {
            RLog.statKeyValues("fund_ask_type", "fund_ask_type_select", "type", type.title);
            ((AskQuestionActivity) fragment.getActivity()).showQuestionDetail(type.title);
        }
    }
}
