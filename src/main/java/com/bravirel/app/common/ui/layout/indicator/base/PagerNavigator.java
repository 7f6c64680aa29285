package com.bravirel.app.common.ui.layout.indicator.base;

/**
 * What a CommonIndicator hosts: a view that follows the pager's scroll, selection and scroll state.
 */
public interface PagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
