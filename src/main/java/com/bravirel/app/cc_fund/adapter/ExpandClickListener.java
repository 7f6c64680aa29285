/*
 * Click handler for a question's expand button: it logs an open or close event from the content
 * view's current hidden state, toggles that state, and hides the soft keyboard for the content
 * view's window.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bravirel.android.log.RLog;

class ExpandClickListener implements View.OnClickListener{

    final QuestionAdapter.QuestionViewHolder holder;
    final Context context;

    ExpandClickListener(QuestionAdapter.QuestionViewHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The state is read before toggling, so a hidden view logs an open.
        if (holder.contentView.getIsInHideState()) {
            RLog.statKeyValues("fund_ask_my", "fund_ask_my_open");
        } else {
            RLog.statKeyValues("fund_ask_my", "fund_ask_my_close");
        }
        holder.contentView.toggleHideState();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(holder.contentView.getWindowToken(), 0);
    }
}
