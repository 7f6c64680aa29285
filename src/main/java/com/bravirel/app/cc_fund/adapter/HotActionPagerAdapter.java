/*
 * Pages hot actions in a ViewPager, inflating one image page per action and wiring its tap to an
 * ActionClickListener that reports to this adapter's listener. The views list mirrors pages by
 * position, so getViewAt can return the page currently built for a slot.
 */
package com.bravirel.app.cc_fund.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.common.ui.view.RongImageView;

import java.util.ArrayList;
import java.util.List;

/** 热点控件的ViewPager适配器 */
public class HotActionPagerAdapter extends PagerAdapter implements PagedViewSource {
	private List<HomePageData.Action> actions;
	/**
	 * One slot per action, null until instantiateItem binds it and again after destroyItem.
	 */
	private List<View> views;
	OnActionClickListener listener;


	public HotActionPagerAdapter(Context context, List<HomePageData.Action> actions){
		// Only a non-null list sets up actions and views.
		if(actions != null) {
			views = new ArrayList<View>();
			for(int i = 0; i < actions.size(); i++){
				views.add(null);
			}
			this.actions = actions;
		}
	}

	@Override
	public View getViewAt(int position) {
		return views.get(position);
	}

	@Override
	public int getCount() {
		return actions.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh page is inflated each time, and pages are not reused.
		View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_item_hot_action, container, false);
		container.addView(itemView);
		bindItem(position, actions.get(position), itemView);
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		views.set(position, null);
	}

	private void bindItem(int position, HomePageData.Action action, View view) {
		RongImageView imageView = (RongImageView) view.findViewById(R.id.action_iv);
		// A null action leaves the page blank, unclickable and unrecorded, so getViewAt still
		// gives null for it.
		if (action != null) {
			imageView.setImageURI(action.img_url);
			view.setOnClickListener(new ActionClickListener(this, action, imageView));
			views.set(position, view);
		}
	}

	public void setListener(OnActionClickListener listener) {
		this.listener = listener;
	}

	public interface OnActionClickListener{
		void onActionClick(HomePageData.Action action, View view);
	}
}
