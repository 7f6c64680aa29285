/*
 * Turns ViewPager scroll callbacks into indicator state. It picks the dot being left
 * (prevPosition) and the one arriving (nextPosition) from the scroll direction. It then hands a
 * progress value from 0 to 3000 to setCurrentProgress. lastOffset keeps the previous offset so
 * that direction can be told by comparison.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.support.v4.view.ViewPager;

class IndicatorPageChangeListener implements ViewPager.OnPageChangeListener {
    final IndicatorLayout indicator;
    float lastOffset;

    IndicatorPageChangeListener(IndicatorLayout indicatorLayout) {
        indicator = indicatorLayout;
        lastOffset = 0.0f;
    }

    // Works out which dots fade out and in from the scroll direction
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A single page has nothing to animate, so prev, next and progress stay untouched.
        if (indicator.pageCount > 1) {
            float base = (float) position;
            float scrollPosition = positionOffset + base;
            int progress;
            // Forward example: at position 1 with the offset rising to 0.3, scrollPosition is 1.3,
            // so prev is 1, next is 2 and progress is 900.
            if (positionOffset > lastOffset) {
                indicator.prevPosition = (int) Math.floor((double) scrollPosition);
                indicator.nextPosition = (int) Math.ceil((double) scrollPosition);
                if (indicator.prevPosition == indicator.nextPosition) {
                    indicator.prevPosition--;
                }
                progress = (int) (positionOffset * 3000.0f);
            } else if (positionOffset < lastOffset) {
                // Backward example: at position 1 with the offset falling to 0.7, prev is 2, next
                // is 1 and progress is 900. At offset 0 both round to 1, so prev becomes 2 and
                // progress 3000.
                indicator.prevPosition = (int) Math.ceil((double) scrollPosition);
                indicator.nextPosition = (int) Math.floor((double) scrollPosition);
                if (indicator.prevPosition == indicator.nextPosition) {
                    indicator.prevPosition++;
                }
                progress = (int) ((1.0f - positionOffset) * 3000.0f);
            } else {
                // An unchanged offset, such as a first callback at rest, resets to position and
                // position+1 with zero progress.
                indicator.prevPosition = position;
                indicator.nextPosition = indicator.prevPosition + 1;
                progress = 0;
            }
            indicator.setCurrentProgress(progress);
            lastOffset = positionOffset;
        }
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
