/*
 * RecyclerView adapter for the user's questions, with an optional header view at position 0 and an
 * optional footer view at the last position. getItemCount, getItemViewType and onBindViewHolder
 * share one position scheme: item rows read questions at position, or position minus 1 when a
 * header exists. Each question carries an isHiding flag that is set true when it enters the
 * adapter, restored into the content view on bind and updated by SuspensionStateListener, so a
 * recycled row shows the question expanded or collapsed as the user left it. Delete clicks go to a
 * QuestionDeleteListener.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.MyQuestionData;
import com.bravirel.app.common.ui.view.SuspensionTextView;
import com.bravirel.app.common.utils.UIUtil;

import java.util.List;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_ITEM = 2;

    /**
     * Package-visible so SuspensionStateListener can load drawables through it.
     */
    Context context;
    /**
     * Read by QuestionDeleteClickListener at click time; while null, delete clicks do nothing.
     */
    QuestionDeleteListener deleteListener;

    private View headerView;
    private View footerView;
    private List<MyQuestionData.QuestionItem> questions;

    public QuestionAdapter(Context context, List<MyQuestionData.QuestionItem> questions) {
        this.context = context;
        this.questions = questions;
        // The list has to be non-null here; every question starts collapsed.
        for (MyQuestionData.QuestionItem question : this.questions) {
            question.isHiding = true;
        }
    }

    public void setOnDeleteListener(QuestionDeleteListener listener) {
        this.deleteListener = listener;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // getItemCount already includes the new footer, so this announces the last position.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // The header takes position 0 and shifts every question down by one.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a header, a footer and 3 questions give a count of 5; position 0 is the header,
        // 4 the footer, and 1 to 3 are items.
        int type = TYPE_ITEM;
        if (headerView == null && footerView == null) {
            type = TYPE_ITEM;
        } else {
            if (headerView != null && position == 0) {
                type = TYPE_HEADER;
            } else {
                if (footerView != null && position == getItemCount() - 1) {
                    type = TYPE_FOOTER;
                }
            }
        }
        return type;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuestionViewHolder holder = null;

        // Header and footer holders wrap the caller's own views instead of inflating; every other
        // type gets a freshly inflated question row.
        if (headerView != null && viewType == TYPE_HEADER) {
            holder = new QuestionViewHolder(headerView, headerView, footerView, context);
        } else if (footerView != null && viewType == TYPE_FOOTER) {
            holder = new QuestionViewHolder(footerView, headerView, footerView, context);
        } else {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.layout_item_question, parent, false);
            holder = new QuestionViewHolder(itemView, headerView, footerView, context);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // With a header, position 1 binds questions.get(0).
            final MyQuestionData.QuestionItem question = questions.get(headerView == null ? position : position - 1);

            if (question != null) {
                // Restores the saved expanded or collapsed state first, since the holder may last
                // have shown another question.
                holder.contentView.setIsInHideState(question.isHiding);
                holder.titleView.setText(question.title);
                holder.dateView.setText(question.pubdate);
                // A new listener per bind ties the delete button to the question now shown, not
                // one the recycled holder showed earlier.
                holder.deleteView.setOnClickListener(new QuestionDeleteClickListener(this, question));

                // Status "1" gets the replied label; any other value, including null, gets the
                // unanswered one.
                if ("1".equals(question.status)) {
                    holder.stateIcon.setImageResource(R.drawable.img_label_replied);
                } else {
                    holder.stateIcon.setImageResource(R.drawable.img_label_no_answering);
                }

                // 隐藏问题内容区域
                if (TextUtils.isEmpty(question.content)) {
                    holder.contentView.setVisibility(View.GONE);
                    holder.stateButton.setVisibility(View.GONE);

                    // Without content the divider gets an 18dp top margin converted to pixels; the
                    // other branch sets it back to 0 because the holder may be reused.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();
                    params.topMargin = UIUtil.INSTANCE.dipToPixels(18.0f);
                    holder.dividerView.setLayoutParams(params);
                } else {
                    // 恢复分割线状态
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.dividerView.getLayoutParams();
                    params.topMargin = 0;
                    holder.dividerView.setLayoutParams(params);

                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText(question.content);
                    // The callback updates the expand button and isHiding when the text's state
                    // changes.
                    holder.contentView.setSuspensionStateCallback(new SuspensionStateListener(this, holder, question));
                }
            }
        }
    }

    public void addQuestions(List<MyQuestionData.QuestionItem> list) {
        // Does nothing when either list is null; added questions also start collapsed.
        if (questions != null && list != null) {
            for (MyQuestionData.QuestionItem question : list) {
                question.isHiding = true;
            }
            questions.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (questions != null) {
            questions.clear();
            // Header and footer stay counted; only the questions are removed.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        count = questions == null ? 0 : questions.size();

        // Adds one slot for each of header and footer that is present, so 0, 1 or 2.
        if (headerView != null || footerView != null) {
            if (headerView != null && footerView != null) {
                count += 2;
            } else {
                count += 1;
            }
        }

        return count;
    }

    /**
     * Header and footer holders leave every field null, which is why binding runs only for
     * TYPE_ITEM.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView titleView;
        TextView deleteView;
        TextView dateView;
        ImageView stateIcon;
        View dividerView;
        SuspensionTextView contentView;
        TextView stateButton;

        private QuestionViewHolder(View view, View headerView, View footerView, Context context) {
            super(view);
            if (view == headerView || view == footerView) {
                return;
            } else {
                container = (RelativeLayout) view.findViewById(R.id.container_layout);
                titleView = (TextView) view.findViewById(R.id.title_tv);
                deleteView = (TextView) view.findViewById(R.id.delete_tv);
                dateView = (TextView) view.findViewById(R.id.date_tv);
                stateIcon = (ImageView) view.findViewById(R.id.state_iv);
                dividerView = view.findViewById(R.id.line);
                contentView = (SuspensionTextView) view.findViewById(R.id.content_tv);
                stateButton = (TextView) view.findViewById(R.id.state_btn);

                // The expand handler gets this holder so it toggles this row's content view.
                stateButton.setOnClickListener(new ExpandClickListener(this, context));
            }
        }
    }

    public interface QuestionDeleteListener {
        void onDelete(MyQuestionData.QuestionItem question);
    }

}
