/*
 * Handles a tap on a highlighted question's state button: it logs an open or close event, flips
 * the content's collapsed state, and hides the soft keyboard.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bravirel.android.log.RLog;

class HighlightToggleClickListener implements View.OnClickListener {
	final HighlightKnowledgeAdapter.HighlightKnowledgeHolder holder;
	final Context context;

	HighlightToggleClickListener(HighlightKnowledgeAdapter.HighlightKnowledgeHolder holder, Context context) {
		this.holder = holder;
		this.context = context;
	}

	@Override
	public void onClick(View view) {
		// The event is chosen from the state before toggling, so a collapsed text logs an open.
		if(holder.contentTv.getIsInHideState()){
			RLog.statKeyValues("fund_knowledge", "fund_knowledge_open", new String[0]);
		}
		else{
			RLog.statKeyValues("fund_knowledge", "fund_knowledge_close", new String[0]);
		}
		holder.contentTv.toggleHideState();
		// The keyboard is hidden using the content view's window token.
		InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(holder.contentTv.getWindowToken(), 0);
	}
}
