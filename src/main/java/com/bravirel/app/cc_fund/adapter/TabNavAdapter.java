/*
 * List adapter for tab navigation entries, each row showing a title, an icon set from the entry's
 * image URL and a content line. Rows cache their views in a holder kept as the view tag.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.common.adapter.BaseListAdapter;
import com.bravirel.app.common.ui.view.RongImageView;

import java.util.List;

public class TabNavAdapter extends BaseListAdapter<HomePageData.TabNav> {

    public TabNavAdapter(Context context, List<HomePageData.TabNav> items) {
        super(context, items);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TabNavViewHolder holder = null;
        // A new row inflates the layout and stores the holder; recycled rows reuse it and skip
        // findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_item_tab_nav, viewGroup, false);
            holder = new TabNavViewHolder();
            holder.titleView = (TextView) view.findViewById(R.id.nav_tv);
            holder.iconView = (RongImageView) view.findViewById(R.id.nav_iv);
            holder.contentView = (TextView) view.findViewById(R.id.nav_content_tv);

            view.setTag(holder);
        } else {
            holder = (TabNavViewHolder) view.getTag();
        }

        HomePageData.TabNav tabNav = items.get(i);
        // A null entry leaves the recycled row's earlier title, icon and content.
        if (tabNav != null) {
            holder.titleView.setText(tabNav.title);
            holder.iconView.setImageURI(tabNav.img_url);
            holder.contentView.setText(tabNav.content);
        }

        return view;
    }

    /**
     * Child views found once per row.
     */
    private static class TabNavViewHolder {
        TextView titleView;
        TextView contentView;
        RongImageView iconView;
    }

}
