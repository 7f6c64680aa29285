/*
 * Serves a fixed list of welcome fragments to a ViewPager by index, with the page count taken from
 * the list's size.
 */
package com.bravirel.app.cc_fund.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bravirel.app.cc_fund.controllers.fragments.WelcomeFragment;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
	List<WelcomeFragment> items;

	public FragmentListAdapter(FragmentManager fm,
			List<WelcomeFragment> items) {
		super(fm);
		this.items = items;
	}

	@Override
	public Fragment getItem(int position) {

		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

}
