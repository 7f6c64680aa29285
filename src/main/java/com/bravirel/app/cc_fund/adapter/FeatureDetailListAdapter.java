/*
 * Binds feature items into rows with a logo image, a title and an optional description. A holder
 * stored as the row tag skips the view lookups on reuse.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.common.adapter.BaseListAdapter;
import com.bravirel.app.common.ui.view.RongImageView;

import java.util.List;

public class FeatureDetailListAdapter extends BaseListAdapter<CardDetailData.Feature> {
	public FeatureDetailListAdapter(Context context, List<CardDetailData.Feature> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FeatureDetailHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_rights_detail_more,
					parent, false);
			holder = new FeatureDetailHolder();
			holder.logo = (RongImageView) convertView.findViewById(R.id.logo_iv);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			holder.content = (TextView) convertView
					.findViewById(R.id.content_tv);
			convertView.setTag(holder);
		} else {
			holder = (FeatureDetailHolder) convertView.getTag();
		}
		// A null item is skipped, so a reused row keeps its earlier logo and text.
		CardDetailData.Feature item = items.get(position);
		if (item != null) {
			holder.logo.setImageURI(item.img_url);
			holder.title.setText(item.title);
			// A null or empty description hides the content view. Otherwise the view is shown
			// again, because a reused row may have been hidden for an earlier item.
			if (TextUtils.isEmpty(item.desc)) {
				holder.content.setVisibility(View.GONE);
			} else {
				holder.content.setVisibility(View.VISIBLE);
				holder.content.setText(item.desc);
			}
		}
		return convertView;
	}

	private static class FeatureDetailHolder {
		RongImageView logo;
		TextView title;
		TextView content;
	}
}
