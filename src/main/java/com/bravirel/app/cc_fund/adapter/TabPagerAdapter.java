/*
 * Serves a list of LoadingFragment pages with matching titles to a ViewPager by position, and both
 * lists can be swapped through setters.
 */
package com.bravirel.app.cc_fund.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravirel.app.cc_fund.controllers.fragments.LoadingFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter{

	private List<String> titles;
	private List<? extends LoadingFragment> fragments;

	public TabPagerAdapter(FragmentManager fm, List<String> titles, List<? extends LoadingFragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// getCount uses the fragment list, so titles needs at least as many entries.
		return titles.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * Swapping lists does not notify, so call notifyDataSetChanged afterwards.
	 */
	public void setFragments(List<? extends LoadingFragment> fragments){
		this.fragments = fragments;
	}

	public List<? extends LoadingFragment> getFragments(){
		return fragments;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		// Page state is not saved
		return null;
	}

	public void setTitles(List<String> titles){
		this.titles = titles;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public List<String> getTitles() {
		return titles;
	}
}
