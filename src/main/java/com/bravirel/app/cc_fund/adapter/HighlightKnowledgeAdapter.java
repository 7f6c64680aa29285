/*
 * Shows fund-knowledge questions in a RecyclerView, optionally with one header view before them
 * and one footer view after them, with em-marked parts of titles and contents shown in colour.
 * getItemCount, getItemViewType and bindItem all add one slot for each present header or footer
 * and shift item indexes past the header. Each question's isHiding flag is set true on arrival and
 * updated by HighlightStateListener, so it carries the collapsed or expanded state across rebinds.
 * Tapping a row's state button goes through HighlightToggleClickListener.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.QuestionListData;
import com.bravirel.app.common.ui.view.SuspensionTextView;

import java.util.List;

/**
 * 基金知识
 */
public class HighlightKnowledgeAdapter extends RecyclerView.Adapter<HighlightKnowledgeAdapter.HighlightKnowledgeHolder>{
	/**
	 * View types: header at position 0, footer at the last position, questions everywhere else.
	 */
	public static final int TYPE_HEADER = 0;
	public static final int TYPE_FOOTER = 1;
	public static final int TYPE_ITEM = 2;
	private View headerView;
	private View footerView;
	Context context;
	/**
	 * This is the caller's list itself, not a copy, so addQuestions and clearQuestions change it
	 * too.
	 */
	private List<QuestionListData.Question> questions;

	@Override
	public HighlightKnowledgeHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		return createHolder(viewGroup, viewType);
	}

	@Override
	public void onBindViewHolder(HighlightKnowledgeHolder holder, int position) {
		bindItem(holder, position);
	}

	public HighlightKnowledgeAdapter(Context context, List<QuestionListData.Question> questions) {
		this.context = context;
		this.questions = questions;
		// Every incoming question starts collapsed, and a null list throws here.
		for(QuestionListData.Question item : this.questions){
			item.isHiding = true;
		}
	}

	public View getFooterView() {
		return footerView;
	}

	public void setFooterView(View footerView) {
		this.footerView = footerView;
		// The footer sits at the last position, which getItemCount now counts.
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
		// With a header, a footer and three questions the count is 5: position 0 is the header, 4
		// the footer, and 1 to 3 are items.
		if(headerView != null || footerView != null) {
			if (headerView != null && position == 0) {
				viewType = TYPE_HEADER;
			} else if (footerView != null && position == getItemCount() - 1) {
				viewType = TYPE_FOOTER;
			}
		}
		return viewType;
	}

	public HighlightKnowledgeHolder createHolder(ViewGroup viewGroup, int viewType) {
		HighlightKnowledgeHolder holder;
		// Header and footer holders wrap the single stored view, so their child-view fields stay
		// null.
		if(headerView != null && viewType == TYPE_HEADER){
			holder = new HighlightKnowledgeHolder(headerView, headerView, footerView, context);
		}
		else if(footerView != null && viewType == TYPE_FOOTER){
			holder = new HighlightKnowledgeHolder(footerView, headerView, footerView, context);
		}
		else {
			View view = LayoutInflater.from(context).inflate(R.layout.layout_item_knowledge, viewGroup, false);
			holder = new HighlightKnowledgeHolder(view, headerView, footerView, context);
		}
		return holder;
	}

    public void bindItem(HighlightKnowledgeHolder holder, int position) {
		int type = getItemViewType(position);
		if (type == TYPE_ITEM) {
			// Skip the header slot: with a header, position 1 reads question 0.
			int index = headerView != null ? position - 1 : position;
			QuestionListData.Question item = questions.get(index);
			if (item != null) {
                holder.contentTv.setSuspensionStateCallback(new HighlightStateListener(this, holder, item));
				holder.contentTv.setIsInHideState(item.isHiding);

				// A null or empty title is set unchanged.
				if(TextUtils.isEmpty(item.title)) {
					holder.titleTv.setText(item.title);
				}
				else{
					String highlightText = item.title;
					// Both markers must appear. Then every "<em>" becomes a coloured font tag and
					// every "/em" becomes "/font", so "a<em>b</em>" turns into "a<font
					// color='#ff4c49' >b</font>", which Html.fromHtml renders in colour.
					int emIndexStart = highlightText.indexOf("<em>");
					int emIndexEnd = highlightText.indexOf("/em");
					if(emIndexStart != -1 && emIndexEnd != -1){
						highlightText = highlightText.replace("<em>", "<font color='#ff4c49' >");
						highlightText = highlightText.replace("/em", "/font");
					}
					// Text without both markers is still parsed as HTML, so other tags in it are
					// interpreted.
					holder.titleTv.setText(Html.fromHtml(highlightText));
				}

				// Content gets the same empty check and em-to-font rewrite as the title.
				if(TextUtils.isEmpty(item.content)) {
					holder.contentTv.setText(item.content);
				}
				else{
					String highlightText = item.content;
					int emIndexStart = highlightText.indexOf("<em>");
					int emIndexEnd = highlightText.indexOf("/em");
					if(emIndexStart != -1 && emIndexEnd != -1){
						highlightText = highlightText.replace("<em>", "<font color='#ff4c49' >");
						highlightText = highlightText.replace("/em", "/font");
					}
					holder.contentTv.setText(Html.fromHtml(highlightText));
				}
			}
			// The last question hides its divider, and any other row sets it visible again, which
			// matters for recycled rows.
			if (questions.size() - 1 == index) {
				holder.divider.setVisibility(View.GONE);
			}
			else{
				holder.divider.setVisibility(View.VISIBLE);
			}
		}
    }

	/**
	 * New questions start collapsed, are appended, and the whole list is refreshed. A null
	 * argument or a null list does nothing.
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

	/**
	 * Empties the list in place and refreshes, while a header and footer still show.
	 */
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

	static class HighlightKnowledgeHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        SuspensionTextView contentTv;
		TextView stateBtn;
		View divider;

        private HighlightKnowledgeHolder(View itemView, View headerView, View footerView, Context context) {
            super(itemView);
			// Only item rows look up child views and wire the state button, and header and footer
			// views are used as given.
			if(itemView != headerView && itemView != footerView) {
				titleTv = (TextView) itemView.findViewById(R.id.title_tv);
				divider = itemView.findViewById(R.id.line);
				contentTv = (SuspensionTextView) itemView.findViewById(R.id.content_tv);
				stateBtn = (TextView) itemView.findViewById(R.id.state_btn);
				stateBtn.setOnClickListener(new HighlightToggleClickListener(this, context));
			}
        }
    }
}
