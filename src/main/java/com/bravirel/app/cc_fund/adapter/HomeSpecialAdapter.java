/*
 * Binds home-page special items, each with a title, content and image URL, into recycled rows of a
 * fixed layout.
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

public class HomeSpecialAdapter extends BaseListAdapter<HomePageData.SpecialItem> {
    public HomeSpecialAdapter(Context context, List<HomePageData.SpecialItem> data) {
        super(context, data);
    }

    /**
     * Inflates the row only when there is no view to reuse and stores a holder in its tag, so the
     * three child lookups run once per row view.
     */
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        SpecialViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_item_home_special, viewGroup, false);
            holder = new SpecialViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.nav_title_tv);
            holder.contentView = (TextView) convertView.findViewById(R.id.nav_content_tv);
            holder.imageView = (RongImageView) convertView.findViewById(R.id.spe_iv);
            convertView.setTag(holder);
        } else {
            holder = (SpecialViewHolder) convertView.getTag();
        }

        // Each bind overwrites all three fields, so a recycled row keeps nothing from its last
        // item unless this item is null.
        HomePageData.SpecialItem item = items.get(i);
        if (item != null) {
            holder.titleView.setText(item.title);
            holder.contentView.setText(item.content);
            holder.imageView.setImageURI(item.img_url);
        }

        return convertView;
    }

    /**
     * Holds the row's title, content and image views, kept in the row's tag.
     */
    private static class SpecialViewHolder {
        TextView titleView;
        TextView contentView;
        RongImageView imageView;
    }
}
