/*
 * Passes a type chosen in QuestionTypeAdapter to the layout's QuestionTypeListener. The listener
 * is read at click time, and the click is dropped when none is set.
 */
package com.bravirel.app.cc_fund.views.question;

import com.bravirel.app.cc_fund.adapter.QuestionTypeAdapter;
import com.bravirel.app.cc_fund.domain.QuestionTypeData;

class QuestionTypeForwarder implements QuestionTypeAdapter.QuestionTypeClickListener {
    final QuestionTypeLayout layout;

    QuestionTypeForwarder(QuestionTypeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTypeSelected(QuestionTypeData.QuestionType type) {
        if (this.layout.listener != null) {
            this.layout.listener.onTypeSelected(type);
        }
    }
}
