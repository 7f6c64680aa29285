/*
 * Runs a full-screen welcome pager through a list of fragment pages on its own timer, then clears
 * introPending. setAds wires the adapter, indicator, page listener and fixed-speed scroller, and
 * must come before start. start shows page 0 and begins a chain: scrollToPage posts a
 * PageAdvanceTask that calls scrollToPage for the next page, until the last page posts the timeout
 * task. WelcomePageChangeListener feeds currentPage and idle events back to onPageSettled, which
 * shows the settled page and hides its neighbours. Two alpha animators fade the whole layout in
 * and out.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.FragmentListAdapter;
import com.bravirel.app.cc_fund.controllers.fragments.WelcomeFragment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.List;

public class WelcomeLayout extends FrameLayout {

    private static final int FADE_OUT_DURATION = 240;
    private static final int FADE_IN_DURATION = 1000;
    /**
     * One static handler serves every instance; this instance's pending tasks are removed when it
     * detaches.
     */
    private static Handler handler = new Handler();
    /**
     * Written by WelcomePageChangeListener.onPageSelected and read by onPageSettled.
     */
    int currentPage;
    private List<WelcomeFragment> pages;
    private IndicatorLayout indicator;
    /**
     * Starts at -1 so the first settle always runs, even on page 0.
     */
    private int lastSelectedPage = -1;
    WelcomeProgressListener progressListener;
    /**
     * Stays true until the timeout task runs after the last page.
     */
    boolean introPending = true;
    ViewPager viewPager;

    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator fadeInAnimator;
    private ViewPager.OnPageChangeListener pageChangeListener = new WelcomePageChangeListener(this);
    private Runnable introTimeoutTask = new WelcomeIntroTimeoutTask(this);
    /**
     * Holds only the most recently posted advance task, which is the one removed on detach.
     */
    private Runnable pageAdvanceTask;

    /**
     * Replaces whatever duration a caller requests with a fixed 360 ms, so every scroll through
     * this scroller takes the same time.
     */
    public static class ScrollerWithFixedDuration extends Scroller {
        private int scrollDuration = 360;

        public ScrollerWithFixedDuration(Context context) {
            super(context);
        }

        public ScrollerWithFixedDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }

    public WelcomeLayout(Context context) {
        this(context, null);
    }

    public WelcomeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_welcome, this);
        viewPager = (ViewPager) findViewById(R.id.welcome_viewPager);
        indicator = (IndicatorLayout) findViewById(R.id.welcome_indicator_layout);
        // Fade-out goes from opaque to transparent in 240 ms and ends by hiding the layout through
        // its listener; fade-in returns to opaque over 1000 ms.
        fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{1.0f, 0.0f}).setDuration(240);
        fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", new float[]{0.0f, 1.0f}).setDuration(1000);
        fadeOutAnimator.addListener(new WelcomeFadeOutListener(this));
    }

    public void fadeOut() {
        fadeOutAnimator.start();
    }

    public void fadeIn() {
        fadeInAnimator.start();
    }

    /**
     * Replaces the page list and adapter; each call adds the page change listener again.
     */
    public void setAds(FragmentManager fm, List<WelcomeFragment> fragments) {
        pages = fragments;
        FragmentListAdapter adapter = new FragmentListAdapter(fm, pages);
        viewPager.setAdapter(adapter);
        indicator.setViewPage(viewPager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        replaceScroller(viewPager);
    }

    // Swaps the pager's private scroller (field "mScroller") for one with a fixed scroll duration
    private void replaceScroller(ViewPager viewPager) {
        try {
            // If the field is missing or inaccessible, the exception is printed and the pager
            // keeps its default scroller.
            Field declaredField = ViewPager.class.getDeclaredField("mScroller");
            declaredField.setAccessible(true);
            Scroller scroller = new ScrollerWithFixedDuration(viewPager.getContext(), new LinearInterpolator());
            declaredField.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onPageSettled() {
        // Repeated idle events for the same page do nothing because of this check.
        if (lastSelectedPage != currentPage) {
            lastSelectedPage = currentPage;
            pages.get(currentPage).showContent();
            // Page 0 has no left neighbour and the last page no right one, so these checks keep
            // the indices in range.
            if (currentPage != 0) {
                pages.get(currentPage - 1).hideContent();
            }
            if (currentPage != pages.size() - 1) {
                pages.get(currentPage + 1).hideContent();
            }
        }
    }

    private void setPageSelected(int i) {
        // Out-of-range indices are ignored.
        boolean inRange = i >= 0 && i < pages.size();
        if (inRange) {
            pages.get(i).showContent();
        }
    }

    /**
     * Reads pages, so setAds must run first. An empty list leaves nothing shown and schedules
     * nothing.
     */
    public void start() {
        setPageSelected(0);
        indicator.startFadeIn();
        scrollToPage(0);
    }

    // Shows the given page and schedules the next one; the last page ends the intro
    private void scrollToPage(int page) {
        if (page >= 0 && page <= pages.size() - 1) {
            // Smooth-scrolls using the 360 ms scroller when the replacement succeeded.
            viewPager.setCurrentItem(page, true);
            if (page == pages.size() - 1) {
                handler.postDelayed(introTimeoutTask, 1000);
            } else {
                pageAdvanceTask = new PageAdvanceTask(this, page);
                // The delay grows with the page: page 0 waits 3000 ms, page 1 4000 ms. With three
                // pages, page 1 arrives at 3 s, page 2 at 7 s, and introPending clears at 8 s.
                handler.postDelayed(pageAdvanceTask, page * 1000 + 3000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(introTimeoutTask);
        handler.removeCallbacks(pageAdvanceTask);
    }

    public void setProgressListener(WelcomeProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Receives the pager's overall scroll progress from WelcomePageChangeListener.
     */
    public interface WelcomeProgressListener {
        void onProgress(float progress);
    }

    private static final class PageAdvanceTask implements Runnable {

        /**
         * The weak reference lets a detached layout be collected while the task waits in the
         * static handler's queue; a cleared reference makes run do nothing.
         */
        private WeakReference<WelcomeLayout> layoutRef;
        private int page;

        public PageAdvanceTask(WelcomeLayout layout, int page) {
            layoutRef = new WeakReference<>(layout);
            this.page = page;
        }

        @Override
        public void run() {
            WelcomeLayout layout = layoutRef.get();
            if (layout != null) {
                layout.scrollToPage(page + 1);
            }
        }
    }

}
