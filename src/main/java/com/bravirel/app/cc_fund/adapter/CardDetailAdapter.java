/*
 * Binds a list of title/value pairs into list rows, showing each pair in two text views. A holder
 * kept as the row's view tag lets recycled rows skip the view lookups, which run only when a row
 * is first inflated.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.common.adapter.BaseListAdapter;

import java.util.List;

public class CardDetailAdapter extends BaseListAdapter<CardDetailData.TitleValue> {
	public CardDetailAdapter(Context context, List<CardDetailData.TitleValue> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardDetailHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_card_detail,
					parent, false);
			holder = new CardDetailHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.valueView = (TextView) convertView
					.findViewById(R.id.content_tv);
			convertView.setTag(holder);
		} else {
			holder = (CardDetailHolder) convertView.getTag();
		}
		// A null item is skipped, so a reused row keeps the text it showed for its earlier item.
		CardDetailData.TitleValue item = items.get(position);
		if (item != null) {
			holder.titleView.setText(item.title);
			holder.valueView.setText(item.value);
		}
		return convertView;
	}

	private static class CardDetailHolder {
		TextView titleView;
		TextView valueView;
	}
}
