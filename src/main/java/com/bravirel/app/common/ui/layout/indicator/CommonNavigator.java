/*
 * Builds the title row and indicator from a NavigatorAdapter, and rebuilds both whenever the
 * adapter or adjust mode changes. Pager events update the selected index and the scroll position.
 * They then drive each title's enter, leave and select callbacks, move the indicator and, outside
 * adjust mode, scroll the row. On each layout, onLayout measures every title's bounds and the
 * bounds of its text, and hands both to the indicator. It then replays the last scroll position so
 * the indicator and the row stay in step after a relayout.
 */
package com.bravirel.app.common.ui.layout.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.common.ui.layout.indicator.base.NavigatorAdapter;
import com.bravirel.app.common.ui.layout.indicator.base.PagerNavigator;
import com.bravirel.app.common.ui.layout.indicator.base.PagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from a NavigatorAdapter with its indicator behind them. In adjust mode the
 * titles share the width evenly; otherwise they keep their own widths and the row scrolls so that
 * the current title sits at scrollPivotX of the width.
 */
public class CommonNavigator extends FrameLayout implements PagerNavigator {
    private NavigatorAdapter adapter;
    private boolean adjustMode;
    /**
     * Fraction of the scroll view's width where the current title is placed: 0.5 centres it and 0
     * puts it at the left edge.
     */
    private float scrollPivotX = 0.5f;
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private PagerIndicator indicator;
    /**
     * Filled in onLayout, so it stays empty until the first layout, and scrolling does nothing
     * before then.
     */
    private final List<Rect> titleBounds = new ArrayList<>();
    private int selectedIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * The last scroll position and offset seen; onLayout replays them, and onPageScrolled compares
     * against them to find the direction.
     */
    private int scrollPosition;
    private float scrollOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    /**
     * Each call rebuilds all views; with no adapter yet, initViews returns at once, so setting the
     * mode before the adapter costs little.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        initViews();
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(NavigatorAdapter adapter) {
        this.adapter = adapter;
        initViews();
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    private void initViews() {
        removeAllViews();
        titleContainer = null;
        indicator = null;
        scrollView = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        // The indicator and the title container share this frame at the same origin, so the title
        // bounds taken in onLayout are already in the indicator's coordinates.
        FrameLayout content = new FrameLayout(context);
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            // fillViewport lets a row shorter than the width still stretch to fill it.
            scrollView.setFillViewport(true);
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // The indicator goes in first, so the titles are drawn over it.
        indicator = adapter.createIndicator(context);
        if (indicator != null) {
            content.addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The adapter's title views must be Views, or this cast throws.
            View title = (View) adapter.createTitleView(context, i);
            // Width 0 with weight 1 makes every title an equal share of the width; otherwise each
            // title keeps its wrapped width.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        // Applies the current selectedIndex to the new titles, so a rebuild keeps the selection.
        selectTitles();
    }

    private int getCount() {
        return titleContainer == null ? 0 : titleContainer.getChildCount();
    }

    private PagerTitleView getTitle(int index) {
        // Callers guard this with getCount, since titleContainer is null while there is no
        // adapter.
        return (PagerTitleView) titleContainer.getChildAt(index);
    }

    private void selectTitles() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            if (i == selectedIndex) {
                getTitle(i).onSelected(i, count);
            } else {
                getTitle(i).onDeselected(i, count);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null) {
            return;
        }
        // Bounds are rebuilt on every layout, because title widths or the view's size may have
        // changed.
        titleBounds.clear();
        List<Rect> contentBounds = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            Rect bounds = new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
            titleBounds.add(bounds);
            Rect textBounds = new Rect(bounds);
            // Text bounds are centred on the title and as wide as the measured text: a title
            // spanning 0..200 with text 80 wide gives 60..140. Titles that are not TextViews use
            // their whole bounds.
            if (title instanceof TextView) {
                TextView textView = (TextView) title;
                int textWidth = (int) textView.getPaint().measureText(textView.getText().toString());
                textBounds.left = bounds.centerX() - textWidth / 2;
                textBounds.right = textBounds.left + textWidth;
            }
            contentBounds.add(textBounds);
        }
        if (indicator != null) {
            // Gets a copy of titleBounds, so clearing the list on the next layout does not empty
            // the indicator's list as well.
            indicator.setPositions(new ArrayList<>(titleBounds), contentBounds);
        }
        // When idle, the drawing snaps to the selected title; during a scroll it keeps the last
        // scroll position instead.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = selectedIndex;
            scrollOffset = 0;
        }
        if (indicator != null) {
            indicator.onPageScrolled(scrollPosition, scrollOffset);
        }
        scrollToTitle(scrollPosition, scrollOffset);
    }

    /**
     * Puts the point between title position and the next, by offset, at scrollPivotX of the width.
     */
    private void scrollToTitle(int position, float offset) {
        // In adjust mode there is no scroll view, so this does nothing.
        if (scrollView == null || titleBounds.isEmpty()) {
            return;
        }
        int last = titleBounds.size() - 1;
        // Clamping to the last title means the last page interpolates with itself. Example:
        // centres 100 and 300 at offset 0.25 give 150; with width 400 and pivot 0.5 that scrolls
        // to -50, which HorizontalScrollView clamps to 0.
        Rect from = titleBounds.get(Math.min(position, last));
        Rect to = titleBounds.get(Math.min(position + 1, last));
        float center = from.centerX() + (to.centerX() - from.centerX()) * offset;
        scrollView.scrollTo((int) (center - scrollView.getWidth() * scrollPivotX), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = getCount();
        // Positions outside the titles are ignored, and so is a pager with more pages than titles.
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        // Compares the new fractional position with the previous one: moving from 1.3 to 1.4 is
        // left to right, and from 1.4 to 1.3 is not.
        boolean leftToRight = position + positionOffset >= scrollPosition + scrollOffset;
        scrollPosition = position;
        scrollOffset = positionOffset;
        // Both titles get the same offset: title i is leaving by that much while title i + 1 is
        // entering by it.
        getTitle(position).onLeave(position, count, positionOffset, leftToRight);
        if (position + 1 < count) {
            getTitle(position + 1).onEnter(position + 1, count, positionOffset, leftToRight);
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset);
        }
        scrollToTitle(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        selectedIndex = position;
        selectTitles();
        // A page selected without a scroll (for example the first one) moves the indicator at once.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            scrollPosition = position;
            scrollOffset = 0;
            if (indicator != null) {
                indicator.onPageScrolled(position, 0);
            }
            scrollToTitle(position, 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // Titles passed over by a long scroll may keep a blend; a settled pager selects cleanly.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            selectTitles();
        }
    }
}
