/*
 * Enlarges the focused credit page in a ViewPager. setScaled animates the current page between 1.0
 * and 1.1 and records whether scaling is on; while it is on, onPageScrolled interpolates the two
 * pages around the scroll position so one grows toward 1.1 as the other shrinks toward 1.0. Page
 * views come from the PagedViewSource, which may return null for pages not built.
 */
package com.bravirel.app.cc_fund.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CreditPageScaler implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    /**
     * Offset from the previous scroll callback, compared with the new one to pick the scroll
     * direction.
     */
    private float lastOffset;
    /**
     * True while scaling is on; onPageScrolled resizes pages only when it is set.
     */
    private boolean expanded;
    private ViewPager viewPager;
    private PagedViewSource provider;

    public CreditPageScaler(ViewPager viewPager, PagedViewSource provider) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        this.provider = provider;
    }

    public void setScaled(boolean scaled) {
        // Only a change of state animates, so calling twice with the same value leaves the page
        // alone.
        if (expanded && !scaled) {
            View currentPage = provider.getViewAt(viewPager.getCurrentItem());
            if (currentPage != null) {
                currentPage.animate().scaleY(1.0f);
                currentPage.animate().scaleX(1.0f);
            }
        } else if (!expanded && scaled) {
            View currentPage = provider.getViewAt(viewPager.getCurrentItem());
            if (currentPage != null) {
                currentPage.animate().scaleY(1.1f);
                currentPage.animate().scaleX(1.1f);
            }
        }

        this.expanded = scaled;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
        int leftIndex;
        int rightIndex;
        float progress;
        // 1 when the offset fell since the last callback, otherwise 0.
        float sign = lastOffset > offset ? 1: 0;

        // the scroll direction decides which neighbouring page grows and which shrinks
        if (sign == 1) {
            leftIndex = position + 1;
            rightIndex = position;
            progress = 1 - offset;
        } else {
            leftIndex = position;
            rightIndex = position + 1;
            progress = offset;
        }

        // There is no page past the last index, so nothing is scaled when the pair would run off
        // the end.
        if (rightIndex > provider.getCount() - 1 || leftIndex > provider.getCount() -1) {
            return;
        }

        float factor;
        View leftView = provider.getViewAt(leftIndex);
        if (leftView != null && expanded) {
            // Example: progress 0.25 gives the left page 1 + 0.75 * 0.1 = 1.075 and the right page
            // 1 + 0.25 * 0.1 = 1.025.
            factor = (float) (1 + (1 - progress) * 0.1);

            leftView.setScaleX(factor);
            leftView.setScaleY(factor);
        }

        View rightView = provider.getViewAt(rightIndex);
        if (rightView != null && expanded) {
            factor = (float) (1 + progress * 0.1);

            rightView.setScaleX(factor);
            rightView.setScaleY(factor);
        }

        lastOffset = offset;
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

}
