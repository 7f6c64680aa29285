/*
 * Callback from a question's SuspensionTextView that keeps the expand button and the question's
 * isHiding flag in step with the text's state. INVISIBLE hides the button; HIDE and SHOW show it
 * with a matching label and arrow and store the state on the question, which QuestionAdapter
 * restores on the next bind.
 */
package com.bravirel.app.cc_fund.adapter;

import android.view.View;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.MyQuestionData;
import com.bravirel.app.common.ui.view.SuspensionTextView;

class SuspensionStateListener implements SuspensionTextView.SuspensionStateCallback {

    final QuestionAdapter adapter;
    final QuestionAdapter.QuestionViewHolder holder;
    final MyQuestionData.QuestionItem item;

    SuspensionStateListener(QuestionAdapter adapter, QuestionAdapter.QuestionViewHolder holder, MyQuestionData.QuestionItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onTextStateChanged(SuspensionTextView.TextState state) {
        // INVISIBLE leaves isHiding unchanged; writing it in the other two branches is what lets a
        // recycled row come back in the same state.
        if (state == SuspensionTextView.TextState.INVISIBLE) {
            holder.stateButton.setVisibility(View.GONE);
        } else if (state == SuspensionTextView.TextState.HIDE) {
            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setText("展开");
            item.isHiding = true;
            holder.stateButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    adapter.context.getResources().getDrawable(R.drawable.img_arrow_down), null);
        } else if (state == SuspensionTextView.TextState.SHOW) {
            holder.stateButton.setVisibility(View.VISIBLE);
            holder.stateButton.setText("收起");
            item.isHiding = false;
            holder.stateButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    adapter.context.getResources().getDrawable(R.drawable.img_arrow_up), null);
        }
    }
}
