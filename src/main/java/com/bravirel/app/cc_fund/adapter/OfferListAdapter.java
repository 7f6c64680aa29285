/*
 * Binds offer items into rows showing a logo image and a title. A holder kept as the row tag
 * avoids repeated view lookups on reuse.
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

public class OfferListAdapter extends BaseListAdapter<CardDetailData.Offer> {
	public OfferListAdapter(Context context, List<CardDetailData.Offer> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OfferHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_card_prefer,
					parent, false);
			holder = new OfferHolder();
			holder.logo = (RongImageView) convertView.findViewById(R.id.logo_iv);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			convertView.setTag(holder);
		} else {
			holder = (OfferHolder) convertView.getTag();
		}
		// A null item is skipped, so the reused row keeps what it showed before.
		CardDetailData.Offer item = items.get(position);
		if (item != null) {
			holder.logo.setImageURI(item.img_url);
			holder.title.setText(item.title);
		}
		return convertView;
	}

	private static class OfferHolder {
		RongImageView logo;
		TextView title;
	}
}
