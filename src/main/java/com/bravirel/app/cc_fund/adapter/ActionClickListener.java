/*
 * Handles a tap on one hot-action page by passing the page's action and image view to the owning
 * pager adapter's listener.
 */
package com.bravirel.app.cc_fund.adapter;

import android.view.View;

import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.common.ui.view.RongImageView;

class ActionClickListener implements View.OnClickListener {
	final HotActionPagerAdapter owner;
	final HomePageData.Action action;
	final RongImageView view;

	ActionClickListener(HotActionPagerAdapter owner, HomePageData.Action action, RongImageView view) {
		this.owner = owner;
		this.action = action;
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		// The listener is read at tap time, and with none set the tap is ignored.
		if(owner.listener != null){
			owner.listener.onActionClick(action, this.view);
		}
	}
}
