/*
 * Shows fund-knowledge questions in a RecyclerView with an optional header view before them and
 * footer view after them, with titles and contents as plain text. getItemCount, getItemViewType
 * and bindItem share the same position rules: one extra slot per present header or footer, and
 * item indexes shifted by one when a header exists. Each question's isHiding flag starts true and
 * is updated by KnowledgeStateListener, so its collapsed state survives rebinds. A row's state
 * button toggles through ToggleClickListener.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.QuestionListData;
import com.bravirel.app.common.ui.view.SuspensionTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金知识
 */
public class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeAdapter.KnowledgeHolder>{
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_FOOTER = 1;
	public static final int TYPE_ITEM = 2;
	private View headerView;
	private View footerView;
	Context context;
	/**
	 * This is a private copy of the caller's list, so adding or clearing does not change the
	 * caller's list, though the question objects are shared.
	 */
	private List<QuestionListData.Question> questions;

	@Override
	public KnowledgeHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(KnowledgeHolder holder, int position) {
		bindItem(holder, position);
	}

	public KnowledgeAdapter(Context context, List<QuestionListData.Question> questions) {
		this.context = context;
		this.questions = new ArrayList<>(questions);
		// Every question starts collapsed, and this also changes the caller's objects.
		for(QuestionListData.Question item : this.questions){
			item.isHiding = true;
		}
	}

	public View getFooterView() {
		return footerView;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
		// The footer takes the last position as now counted by getItemCount.
		notifyItemInserted(getItemCount() - 1);
	}

	public View getHeaderView() {
		return headerView;
	}

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		notifyItemInserted(0);
	}

	@Override
	public int getItemViewType(int position) {
		int viewType = TYPE_ITEM;
		// With only a footer and two questions the count is 3: positions 0 and 1 are items and 2
		// is the footer.
		if(headerView != null || footerView != null) {
			if (headerView != null && position == 0) {
				viewType = TYPE_HEADER;
			} else if (footerView != null && position == getItemCount() - 1) {
				viewType = TYPE_FOOTER;
			}
		}
		return viewType;
	}

	public KnowledgeHolder createHolder(ViewGroup viewGroup, int viewType) {
		KnowledgeHolder holder;
		// Header and footer holders wrap the one stored view and keep null child-view fields.
		if(headerView != null && viewType == TYPE_HEADER){
			holder = new KnowledgeHolder(headerView, headerView, footerView, context);
		}
		else if(footerView != null && viewType == TYPE_FOOTER){
			holder = new KnowledgeHolder(footerView, headerView, footerView, context);
		}
		else {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_item_knowledge, viewGroup, false);
			holder = new KnowledgeHolder(view, headerView, footerView, context);
		}
		return holder;
	}

    public void bindItem(KnowledgeHolder holder, int position) {
		int type = getItemViewType(position);
		if (type == TYPE_ITEM) {
			// With a header, position 1 maps to question 0.
			int index = headerView != null ? position - 1 : position;
			QuestionListData.Question item = questions.get(index);
			if (item != null) {
                holder.contentTv.setSuspensionStateCallback(new KnowledgeStateListener(this, holder, item));
				holder.contentTv.setIsInHideState(item.isHiding);

                holder.titleTv.setText(item.title);
				holder.contentTv.setText(item.content);
			}
			// The first question's row gets a white background. Other rows clear theirs, which
			// also undoes the white on a recycled first row.
			if (index == 0) {
				holder.containerLayout.setBackgroundColor(Color.WHITE);
			}
			else{
				holder.containerLayout.setBackground(null);
			}
			// The last question hides its divider, and all others show it.
			if (questions.size() - 1 == index) {
				holder.divider.setVisibility(View.GONE);
			}
			else{
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
    }

	/**
	 * New questions start collapsed, go at the end, and the whole list is refreshed. Null input
	 * does nothing.
	 */
	public void addQuestions(List<QuestionListData.Question> newQuestions){
		if(questions != null && newQuestions != null){
			for(QuestionListData.Question item : newQuestions){
				item.isHiding = true;
			}
			questions.addAll(newQuestions);
			notifyDataSetChanged();
		}
	}

	public void clearQuestions(){
		if(questions != null){
			questions.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemCount() {
		int count = (questions == null ? 0 : questions.size());
		if(headerView != null || footerView != null) {
			if(headerView != null && footerView != null){
				count += 2;
			}
			else{
				count += 1;
			}
		}
		return count;
	}

	static class KnowledgeHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        SuspensionTextView contentTv;
		TextView stateBtn;
		View divider;
		RelativeLayout containerLayout;

        public KnowledgeHolder(View itemView, View headerView, View footerView, Context context) {
            super(itemView);
			// Only item rows look up child views and wire the state button.
			if(itemView != headerView && itemView != footerView) {
				containerLayout = (RelativeLayout) itemView.findViewById(R.id.container_layout);
				titleTv = (TextView) itemView.findViewById(R.id.title_tv);
				divider = itemView.findViewById(R.id.line);
				contentTv = (SuspensionTextView) itemView.findViewById(R.id.content_tv);
				stateBtn = (TextView) itemView.findViewById(R.id.state_btn);
				stateBtn.setOnClickListener(new ToggleClickListener(this, context));
			}
        }
    }
}
