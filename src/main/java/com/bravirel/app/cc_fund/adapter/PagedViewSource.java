package com.bravirel.app.cc_fund.adapter;

import android.view.View;

public interface PagedViewSource {

	/**
	 * 获取指定位置的PageView
	 * 
	 * @param position 位置
	 * @return 该位置的View
	 */
	public View getViewAt(int position);

	public int getCount();

	/**
	 * Implicitly public, static and final, like every interface field.
	 */
	static final int MAX_ITEMS = 8;

}
