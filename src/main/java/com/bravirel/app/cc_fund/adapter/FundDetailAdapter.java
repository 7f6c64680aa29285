/*
 * List adapter that renders fund records as timeline rows. getView reuses a row's cached holder,
 * then fills date, type badge, amount and summary from the item at that position; the type code
 * picks the point and badge styling and a one-character label. The line under the last row is
 * hidden so the timeline ends at the final entry.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.FundResultData;
import com.bravirel.app.common.adapter.BaseListAdapter;

import java.util.List;

public class FundDetailAdapter extends BaseListAdapter<FundResultData.FundItem> {

    public FundDetailAdapter(Context context, List<FundResultData.FundItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        FundDetailViewHolder holder = null;

        // A new row inflates the layout and caches its child views in a holder stored as the view
        // tag; a recycled row reads that holder back from the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_item_result_detail, viewGroup, false);
            holder = new FundDetailViewHolder();
            holder.pointView = view.findViewById(R.id.point);
            holder.dateView = (TextView) view.findViewById(R.id.date_tv);
            holder.typeView = (TextView) view.findViewById(R.id.type_tv);
            holder.amountView = (TextView) view.findViewById(R.id.count_tv);
            holder.summaryView = (TextView) view.findViewById(R.id.count_detail_tv);
            holder.bottomLineView = view.findViewById(R.id.line_bottom);

            view.setTag(holder);
        } else {
            holder = (FundDetailViewHolder) view.getTag();
        }

        FundResultData.FundItem item = items.get(i);
        // A null item leaves the recycled row showing whatever it last displayed.
        if (item != null) {
            holder.dateView.setText(item.display_date);
            // A hint is displayed only while the date text is empty.
            holder.dateView.setHint(item.maxLengthDate);

            // Type "1" gets the green point, green text and green ring; "2", "3" and "4" share the
            // blue styling and differ only in their label.
            if ("1".equals(item.type)) {
                holder.pointView.setBackground(context.getResources().getDrawable(R.drawable.shape_green_point));
                holder.typeView.setTextColor(context.getResources().getColor(R.color.green_color));
                holder.typeView.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_green_stroke));
                holder.typeView.setText("支");
            } else if ("2".equals(item.type)) {
                holder.typeView.setTextColor(context.getResources().getColor(R.color.blue_color));
                holder.typeView.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_stroke));
                holder.pointView.setBackground(context.getResources().getDrawable(R.drawable.shape_point));
                holder.typeView.setText("缴");
            } else if ("3".equals(item.type)) {
                holder.typeView.setTextColor(context.getResources().getColor(R.color.blue_color));
                holder.typeView.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_stroke));
                holder.pointView.setBackground(context.getResources().getDrawable(R.drawable.shape_point));
                holder.typeView.setText("补");
            } else if ("4".equals(item.type)) {
                holder.typeView.setTextColor(context.getResources().getColor(R.color.blue_color));
                holder.typeView.setBackground(context.getResources().getDrawable(R.drawable.shape_circle_stroke));
                holder.pointView.setBackground(context.getResources().getDrawable(R.drawable.shape_point));
                holder.typeView.setText("息");
            }

            // Any other type code leaves the point and badge as the recycled row last had them.
            holder.amountView.setText(item.amount);
            holder.summaryView.setText(item.summary);

            // Example: with 5 items only position 4 hides its bottom line; every other row sets it
            // back to visible because rows are recycled.
            if (i == items.size() - 1) {
                holder.bottomLineView.setVisibility(View.INVISIBLE);
            } else {
                holder.bottomLineView.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Child views of one row, found once so getView skips findViewById on reuse.
     */
    private static class FundDetailViewHolder {
        View pointView;
        TextView dateView;
        TextView typeView;
        TextView amountView;
        TextView summaryView;
        View bottomLineView;
    }

}
