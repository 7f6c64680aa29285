/*
 * Binds offer items into rows with a logo image, a title and a two-line detail text. A holder kept
 * as the row tag avoids repeated view lookups when rows are reused.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.common.adapter.BaseListAdapter;
import com.bravirel.app.common.ui.view.RongImageView;

import java.util.List;

public class PreferentialListAdapter extends BaseListAdapter<CardDetailData.Offer> {
	public PreferentialListAdapter(Context context, List<CardDetailData.Offer> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PreferentialHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_rights_preferential,
					parent, false);
			holder = new PreferentialHolder();
			holder.logo = (RongImageView) convertView.findViewById(R.id.logo_iv);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			holder.content = (TextView) convertView
					.findViewById(R.id.content_tv);
			convertView.setTag(holder);
		} else {
			holder = (PreferentialHolder) convertView.getTag();
		}
		CardDetailData.Offer item = items.get(position);
		if (item != null) {
			holder.logo.setImageURI(item.img_url);
			holder.title.setText(item.title);
			// The first line is the description title and the second is the time range. A null
			// time range becomes an empty string, so a title "A" with no range shows "A" followed
			// by a blank second line.
			holder.content.setText(item.item_descp_title+"\n"+(item.time_range==null?"":item.time_range));
		}
		return convertView;
	}

	private static class PreferentialHolder {
		RongImageView logo;
		TextView title;
		TextView content;
	}
}
