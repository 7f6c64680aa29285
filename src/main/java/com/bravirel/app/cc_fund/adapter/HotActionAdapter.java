/*
 * Fills a list with hot-action images, one row per action loading the action's image URL, reusing
 * row views through a holder kept in each view's tag.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.common.adapter.BaseListAdapter;
import com.bravirel.app.common.ui.view.RongImageView;

import java.util.List;

/**
 * 热点控件的list适配器
 */
public class HotActionAdapter extends BaseListAdapter<HomePageData.Action>{
	public HotActionAdapter(Context context, List<HomePageData.Action> actions) {
		super(context, actions);
	}

	@Override
	public View getView(int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// Only a fresh row is inflated, and recycled rows fetch their holder from the tag.
		if(view == null){
			view = inflater.inflate(R.layout.layout_item_hot_action, viewGroup, false);
			holder = new ViewHolder();
			holder.actionIv = (RongImageView)view.findViewById(R.id.action_iv);
			view.setTag(holder);
		}
		else{
			holder = (ViewHolder)view.getTag();
		}

		HomePageData.Action action = items.get(pos);
		// A null action leaves a recycled row's earlier image showing.
		if(action != null){
			holder.actionIv.setImageURI(action.img_url);
		}

		return view;
	}

	private static class ViewHolder{
		RongImageView actionIv;
	}
}
