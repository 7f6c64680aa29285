/*
 * List adapter that shows loan entries, each with its limit, title and a description built by
 * joining the loan_desc lines with newlines. Rows reuse a holder cached in the view tag.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.adapter.BaseListAdapter;

import java.util.List;

public class RightsLoanAdapter extends BaseListAdapter<RightsData.LoanItem> {

    public RightsLoanAdapter(Context context, List<RightsData.LoanItem> items) {
        super(context, items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RightsLoanViewHolder holder = null;
        // A new row inflates the layout and stores its holder as the tag; recycled rows read it
        // back.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_item_rights_loan, viewGroup, false);
            holder = new RightsLoanViewHolder();
            holder.countView = (TextView) view.findViewById(R.id.count_tv);
            holder.nameView = (TextView) view.findViewById(R.id.name_tv);
            holder.descView = (TextView) view.findViewById(R.id.desc_tv);

            view.setTag(holder);
        } else {
            holder = (RightsLoanViewHolder) view.getTag();
        }

        RightsData.LoanItem item = items.get(i);
        // A null item leaves the recycled row's old text in place.
        if (item != null) {
            holder.countView.setText(item.limit);
            holder.nameView.setText(item.loan_title);
            // Example: lines A, B and C become three lines with no newline after C; an empty list
            // gives empty text.
            StringBuilder builder = new StringBuilder();
            for (int j = 0; j < item.loan_desc.size(); j++) {
                builder.append(item.loan_desc.get(j));
                if (j != item.loan_desc.size() - 1) {
                    builder.append("\n");
                }
            }
            holder.descView.setText(builder);
        }

        return view;
    }

    private static class RightsLoanViewHolder {
        TextView countView;
        TextView nameView;
        TextView descView;
    }

}
