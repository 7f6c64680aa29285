/*
 * Click handler bound to one question's delete button; it hands that question to the adapter's
 * delete listener, read at click time, and does nothing while none is set.
 */
package com.bravirel.app.cc_fund.adapter;

import android.view.View;

import com.bravirel.app.cc_fund.domain.MyQuestionData;

class QuestionDeleteClickListener implements View.OnClickListener {

    final QuestionAdapter adapter;
    final MyQuestionData.QuestionItem item;

    QuestionDeleteClickListener(QuestionAdapter adapter, MyQuestionData.QuestionItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onDelete(item);
        }
    }

}
