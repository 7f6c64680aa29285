/*
 * Click handler for one question-type row; it passes that type to the adapter's click listener,
 * looked up at click time, and does nothing without one.
 */
package com.bravirel.app.cc_fund.adapter;

import android.view.View;

import com.bravirel.app.cc_fund.domain.QuestionTypeData;

class QuestionTypeItemClickListener implements View.OnClickListener {

    final QuestionTypeAdapter adapter;
    final QuestionTypeData.QuestionType type;

    QuestionTypeItemClickListener(QuestionTypeAdapter adapter, QuestionTypeData.QuestionType type) {
        this.adapter = adapter;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onTypeSelected(type);
        }
    }
}
