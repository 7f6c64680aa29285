/*
 * Shows website entries as rows with a title, a description and a check image. Only the row at the
 * selected position has its three views enabled, and every other row has them disabled. The
 * selection starts at -1, which matches no row, and setSelectedPosition stores a new index and
 * redraws the list through notifyDataSetChanged.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.WebsiteInfo;
import com.bravirel.app.common.adapter.BaseListAdapter;

import java.util.List;

/**
 * 城市流程列表的适配器
 * 
 */
public class CityRuleAdapter extends BaseListAdapter<WebsiteInfo.Website> {
	private int selectedPosition = -1;

	public CityRuleAdapter(Context context, List<WebsiteInfo.Website> items) {
		super(context, items);
	}
	/**
	 * 设置选中的位置
	 * 
	 * @param selectedPosition
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityRuleHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_item_city_rule,
					parent, false);
			holder = new CityRuleHolder();
			holder.title = (TextView) convertView
					.findViewById(R.id.title_tv);
			holder.hint = (TextView) convertView
					.findViewById(R.id.hint_tv);
			holder.check = (ImageView) convertView
					.findViewById(R.id.check_btn);
			convertView.setTag(holder);
		} else {
			holder = (CityRuleHolder) convertView.getTag();
		}
		// A null item skips binding entirely, so a reused row keeps both the text and the enabled
		// state of the row it showed before.
		WebsiteInfo.Website item = items.get(position);
		if (item != null) {
			holder.title.setText(item.title);
			holder.hint.setText(item.description);
			// Both branches set all three views, so a reused row never carries over the enabled
			// state from its earlier position.
			if(selectedPosition == position){
				holder.title.setEnabled(true);
				holder.hint.setEnabled(true);
				holder.check.setEnabled(true);
			}else{
				holder.title.setEnabled(false);
				holder.hint.setEnabled(false);
				holder.check.setEnabled(false);
			}
		}
		return convertView;
	}

	private static class CityRuleHolder {
		TextView title;
		TextView hint;
		ImageView check;
	}
}
