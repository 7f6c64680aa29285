/*
 * Keeps a knowledge row's state button and its question's isHiding flag in step with the state the
 * content text reports, so rebinding the row restores the same collapsed or expanded look.
 */
package com.bravirel.app.cc_fund.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.QuestionListData;
import com.bravirel.app.common.ui.view.SuspensionTextView;

class KnowledgeStateListener implements SuspensionTextView.SuspensionStateCallback {
	final KnowledgeAdapter owner;
	final KnowledgeAdapter.KnowledgeHolder holder;
	final QuestionListData.Question question;

	KnowledgeStateListener(KnowledgeAdapter owner, KnowledgeAdapter.KnowledgeHolder holder, QuestionListData.Question question) {
		this.owner = owner;
		this.holder = holder;
		this.question = question;
	}
	@Override
	public void onTextStateChanged(SuspensionTextView.TextState textState) {
		// INVISIBLE only hides the button, and isHiding keeps its value.
		if(textState == SuspensionTextView.TextState.INVISIBLE){
			holder.stateBtn.setVisibility(View.GONE);
		}
		else if(textState == SuspensionTextView.TextState.HIDE){
			holder.stateBtn.setVisibility(View.VISIBLE);
			holder.stateBtn.setText("展开");
			question.isHiding = true;
			Drawable iconDrawable = owner.context.getResources().getDrawable(R.drawable.img_arrow_down);
			holder.stateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
		}
		else if(textState == SuspensionTextView.TextState.SHOW){
			holder.stateBtn.setVisibility(View.VISIBLE);
			holder.stateBtn.setText("收起");
			question.isHiding = false;
			Drawable iconDrawable = owner.context.getResources().getDrawable(R.drawable.img_arrow_up);
			holder.stateBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, iconDrawable, null);
		}
	}
}
