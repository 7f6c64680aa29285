/*
 * RecyclerView adapter listing question types, with the same optional header and footer scheme as
 * the question list: a header takes position 0, a footer the last position, and item rows read
 * types at position or position minus 1. Each type row shows an icon chosen by icon_type, its
 * title and a divider hidden under the last type. Row clicks reach a QuestionTypeClickListener
 * through QuestionTypeItemClickListener, which reads the listener at click time.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.QuestionTypeData;

import java.util.List;

public class QuestionTypeAdapter extends RecyclerView.Adapter<QuestionTypeAdapter.QuestionTypeViewHolder> {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;
    public static final int TYPE_ITEM = 2;

    /**
     * Package-visible for QuestionTypeItemClickListener; while null, row clicks do nothing.
     */
    QuestionTypeClickListener clickListener;
    private Context context;

    private View headerView;
    private View footerView;
    private List<QuestionTypeData.QuestionType> types;

    public QuestionTypeAdapter(Context context, List<QuestionTypeData.QuestionType> types) {
        this.context = context;
        // Stored as given, so addTypes and clear change the caller's list in place.
        this.types = types;
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        // getItemCount already counts the new footer, so this announces its last position.
        notifyItemInserted(getItemCount() - 1);
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Announces the header at position 0; existing type rows shift down by one.
        notifyItemInserted(0);
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_ITEM;
        // Without header or footer every position is an item. Example: a header, no footer and 4
        // types give a count of 5, with position 0 the header and 1 to 4 items.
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
    public QuestionTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        QuestionTypeViewHolder holder = null;
        // Header and footer holders wrap the given views; item rows inflate the shared common item
        // layout.
        if (headerView != null && viewType == TYPE_HEADER) {
            holder = new QuestionTypeViewHolder(headerView, headerView, footerView);
        } else if (footerView != null && viewType == TYPE_FOOTER) {
            holder = new QuestionTypeViewHolder(footerView, headerView, footerView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.layout_common_item, parent, false);
            holder = new QuestionTypeViewHolder(itemView, headerView, footerView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(QuestionTypeViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // With a header, position 1 reads types.get(0).
            int index = headerView == null ? position : position - 1;
            QuestionTypeData.QuestionType type = types.get(index);

            if (type != null) {
                // Only codes "1" to "7" and "100" map to icons; any other code keeps the recycled
                // row's previous icon.
                if ("1".equals(type.icon_type)) {
                    holder.iconView.setImageResource(R.drawable.img_question_type_1);
                } else if ("2".equals(type.icon_type)) {
                    holder.iconView.setImageResource(R.drawable.img_question_type_2);
                } else if ("3".equals(type.icon_type)) {
                    holder.iconView.setImageResource(R.drawable.img_question_type_3);
                } else if ("4".equals(type.icon_type)) {
                    holder.iconView.setImageResource(R.drawable.img_question_type_4);
                } else if ("5".equals(type.icon_type)) {
                    holder.iconView.setImageResource(R.drawable.img_question_type_5);
                } else if ("6".equals(type.icon_type)) {
                    holder.iconView.setImageResource(R.drawable.img_question_type_6);
                } else if ("7".equals(type.icon_type)) {
                    holder.iconView.setImageResource(R.drawable.img_question_type_7);
                } else if ("100".equals(type.icon_type)) {
                    holder.iconView.setImageResource(R.drawable.img_question_type_100);
                }

                holder.titleView.setText(type.title);
                // A fresh listener per bind ties the row to the type now shown.
                holder.itemView.setOnClickListener(new QuestionTypeItemClickListener(this, type));

                // The divider is hidden under the last type only. With 3 types, index 2 hides
                // it.
                if (types.size() - 1 == index) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setOnItemClickListener(QuestionTypeClickListener listener) {
        this.clickListener = listener;
    }

    public void addTypes(List<QuestionTypeData.QuestionType> list) {
        // Does nothing if either list is null; otherwise appends and rebinds every row.
        if (types != null && list != null) {
            types.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        // Only types are cleared; header and footer stay counted.
        if (types != null) {
            types.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        count = types == null ? 0 : types.size();

        // One extra slot for each of header and footer that is present.
        if (headerView != null || footerView != null) {
            if (headerView != null && footerView != null) {
                count += 2;
            } else {
                count += 1;
            }
        }

        return count;
    }

    public interface QuestionTypeClickListener {
        void onTypeSelected(QuestionTypeData.QuestionType type);
    }

    /**
     * Holders for header and footer leave all fields null, so only TYPE_ITEM rows are bound.
     */
    static class QuestionTypeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Declares its own itemView, which hides the field of the same name in
         * RecyclerView.ViewHolder; this one is null for header and footer holders.
         */
        View itemView;
        TextView titleView;
        View dividerView;
        ImageView iconView;

        private QuestionTypeViewHolder(View view, View headerView, View footerView) {
            super(view);
            if (view == headerView || view == footerView) {
                return;
            }
            itemView = view;
            titleView = (TextView) view.findViewById(R.id.item_tv);
            dividerView = view.findViewById(R.id.line);
            iconView = (ImageView) view.findViewById(R.id.item_iv);
        }

    }

}
