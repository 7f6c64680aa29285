/*
 * Serves loading fragments and their tab titles to a ViewPager, with both lists matched by index.
 * Both lists can be replaced through setters. getItemPosition and saveState make the pager rebuild
 * every page on a data change and keep no saved fragment state.
 */
package com.bravirel.app.cc_fund.adapter;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bravirel.app.cc_fund.controllers.fragments.LoadingFragment;

import java.util.List;

public class TabPagerAdapter2 extends FragmentStatePagerAdapter {
	private List<? extends LoadingFragment> fragments;
	private List<String> titles;

	public TabPagerAdapter2(FragmentManager fm, List<String> Title, List<? extends LoadingFragment> fragments) {
		super(fm);
		titles = Title;
		this.fragments = fragments;
	}

	@Override
	public CharSequence getPageTitle(int position) {

		// Titles are looked up by the same index as fragments, so the title list must be at least
		// as long as the fragment list.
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
	 * Replacing the list does not notify the pager, so callers must call notifyDataSetChanged
	 * afterwards.
	 */
	public void setFragments(List<? extends LoadingFragment> fragments) {
		this.fragments = fragments;
	}

	public List<? extends LoadingFragment> getFragments() {
		return fragments;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
	}

	@Override
	public Parcelable saveState() {
		// Returning null means FragmentStatePagerAdapter saves no fragment states, so restoreState
		// receives nothing to restore.
		return null;
	}

	public void setTitles(List<String> mTitles) {
		this.titles = mTitles;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the ViewPager treat every page as changed on notifyDataSetChanged,
		// so pages are recreated after setFragments.
		return POSITION_NONE;
	}

	public List<String> getTitles() {
		return titles;
	}

}
