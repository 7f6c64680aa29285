package com.bravirel.app.common.ui.layout.indicator;

import android.support.v4.view.ViewPager;

/**
 * Makes an indicator follow a ViewPager: its scroll, its selected page and its scroll state.
 */
public class ViewPagerHelper {

    public static void bind(CommonIndicator indicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new IndicatorPageListener(indicator));
        // The pager's current page is selected at once; later changes come through the listener.
        indicator.onPageSelected(viewPager.getCurrentItem());
    }

    static class IndicatorPageListener implements ViewPager.OnPageChangeListener {
        final CommonIndicator indicator;

        IndicatorPageListener(CommonIndicator indicator) {
            this.indicator = indicator;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            indicator.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
