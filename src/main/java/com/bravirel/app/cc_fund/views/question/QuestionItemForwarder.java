/*
 * Passes the question adapter's onDelete event to the list layout's listener as onQuestionClick
 * with the same item. The listener is looked up at event time, and the event is ignored when none
 * is set.
 */
package com.bravirel.app.cc_fund.views.question;

import com.bravirel.app.cc_fund.adapter.QuestionAdapter;
import com.bravirel.app.cc_fund.domain.MyQuestionData;

class QuestionItemForwarder implements QuestionAdapter.QuestionDeleteListener {
    final QuestionListLayout layout;

    QuestionItemForwarder(QuestionListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onDelete(MyQuestionData.QuestionItem item) {
        if (this.layout.listener != null) {
            this.layout.listener.onQuestionClick(item);
        }
    }
}
