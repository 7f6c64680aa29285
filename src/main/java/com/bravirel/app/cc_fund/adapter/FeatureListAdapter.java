/*
 * Binds feature items into compact rows with only a logo image and a title. A holder kept as the
 * row tag avoids repeated view lookups when rows are reused.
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

public class FeatureListAdapter extends BaseListAdapter<CardDetailData.Feature> {
	public FeatureListAdapter(Context context, List<CardDetailData.Feature> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeatureHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_rights_detail,
					parent, false);
			holder = new FeatureHolder();
			holder.logo = (RongImageView) convertView.findViewById(R.id.logo_iv);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			convertView.setTag(holder);
		} else {
			holder = (FeatureHolder) convertView.getTag();
		}
		// A null item is skipped, leaving the reused row with its earlier logo and title.
		CardDetailData.Feature item = items.get(position);
		if (item != null) {
			holder.logo.setImageURI(item.img_url);
			holder.title.setText(item.title);
		}
		return convertView;
	}

	private static class FeatureHolder {
		RongImageView logo;
		TextView title;
	}
}
