/*
 * Hosts one PagerNavigator view, filling the layout, and forwards the pager's scroll, selection
 * and scroll-state events to it. Any event that arrives while no navigator is set is dropped, not
 * queued.
 */
package com.bravirel.app.common.ui.layout.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bravirel.app.common.ui.layout.indicator.base.PagerNavigator;

/**
 * Holds one navigator (CommonNavigator, TabNavigator or CircleNavigator) and hands it the pager's
 * events; ViewPagerHelper.bind connects it to a ViewPager.
 */
public class CommonIndicator extends FrameLayout {
    private PagerNavigator navigator;

    public CommonIndicator(Context context) {
        super(context);
    }

    public CommonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the shown navigator; the navigator must be a View.
     */
    public void setNavigator(PagerNavigator navigator) {
        // Setting the same navigator again returns early, so it is not removed and re-added.
        if (this.navigator == navigator) {
            return;
        }
        // Clears every child, not only the previous navigator.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With no navigator the event is lost, so a navigator set later learns the current page
        // only from the next event.
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
