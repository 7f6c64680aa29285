/*
 * Relays pager events to WelcomeLayout: scroll progress to its progressListener, the selected page
 * to currentPage, and the idle state to onPageSettled.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.support.v4.view.ViewPager;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {
    final WelcomeLayout welcome;

    WelcomePageChangeListener(WelcomeLayout welcomeLayout) {
        welcome = welcomeLayout;
    }

    // Reports the overall scroll progress across all pages as a fraction
    @Override
    public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
        // Example: with four pages, position 2 and offset 0.5 give 2.5 / 3 ≈ 0.83; the last page
        // yields 1.
        float progress = (pos + posOffset) / ((float) (welcome.viewPager.getAdapter().getCount() - 1));
        if (welcome.progressListener != null) {
            welcome.progressListener.onProgress(progress);
        }
    }

    @Override
    public void onPageSelected(int position) {
        welcome.currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is idle, so page content switches only after scrolling has stopped.
        if (state == 0) {
            welcome.onPageSettled();
        }
    }
}
