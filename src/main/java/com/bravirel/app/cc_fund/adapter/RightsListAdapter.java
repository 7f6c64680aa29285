/*
 * Binds credit-card items into list rows with a logo, the card name, a description and up to three
 * property tags. A holder kept as the row tag avoids repeated view lookups on reuse.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.adapter.BaseListAdapter;
import com.bravirel.app.common.ui.view.RongImageView;

import java.util.List;

public class RightsListAdapter extends BaseListAdapter<RightsData.CreditItem> {
	public RightsListAdapter(Context context, List<RightsData.CreditItem> items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RightsHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_rights_card,
					parent, false);
			holder = new RightsHolder();
			holder.logo = (RongImageView) convertView.findViewById(R.id.logo_iv);
			holder.title = (TextView) convertView.findViewById(R.id.title_tv);
			holder.content = (TextView) convertView
					.findViewById(R.id.content_tv);
			holder.tag1 = (TextView) convertView
					.findViewById(R.id.tag1_tv);
			holder.tag2 = (TextView) convertView
					.findViewById(R.id.tag2_tv);
			holder.tag3 = (TextView) convertView
					.findViewById(R.id.tag3_tv);
			convertView.setTag(holder);
		} else {
			holder = (RightsHolder) convertView.getTag();
		}
		// A null item skips all binding, so a reused row keeps its earlier logo, text and tags.
		RightsData.CreditItem item = items.get(position);
		if (item != null) {
			holder.logo.setImageURI(item.img_url);
			holder.title.setText(item.card_name);
			holder.content.setText(item.desc1);
			// Only the first three properties reach tag1 to tag3. For example, five properties
			// fill the three tags and the last two are dropped. A null or empty list leaves the
			// tags empty.
			holder.tag1.setText("");
			// Each tag is cleared before filling, so a reused row whose new item has fewer than
			// three properties shows no leftover tags from its earlier item.
			holder.tag2.setText("");
			holder.tag3.setText("");
			if(item.card_property!=null && item.card_property.size()!=0){
				for (int i = 0; i<item.card_property.size(); i++) {
					String str = item.card_property.get(i);
					if(i==0){
						holder.tag1.setText(str);
					}else if(i==1){
						holder.tag2.setText(str);
					}else if(i==2){
						holder.tag3.setText(str);
					}
				}
			}
		}
		return convertView;
	}

	private static class RightsHolder {
		RongImageView logo;
		TextView title;
		TextView content;
		TextView tag1;
		TextView tag2;
		TextView tag3;
	}
}
