/*
 * Fills a list of hot cities, one row per city showing its name, reusing row views through a
 * holder kept in each view's tag.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.common.adapter.BaseListAdapter;

import java.util.List;

/**
 * 热门城市的adapter
 */
public class CityAdapter extends BaseListAdapter<Cities.City>{
	public CityAdapter(Context context, List<Cities.City> cities) {
		super(context, cities);
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Only a fresh row is inflated, and recycled rows get their holder back from the tag.
		if(view == null){
			view = inflater.inflate(R.layout.layout_item_hot_city, viewGroup, false);
			holder = new ViewHolder();
			holder.cityTv = (TextView)view.findViewById(R.id.city_tv);
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder)view.getTag();
		}
		Cities.City city = items.get(pos);
		// A null city leaves a recycled row's earlier name in place.
		if(city != null){
			holder.cityTv.setText(city.name);
		}
		return view;
	}

	private static class ViewHolder{
		TextView cityTv;
	}
}
