/*
 * Stacks a ListView and, above it, one header view for the section of the first visible row. The
 * pinned header is recomputed on every scroll, on every layout and on every data change. The
 * header view is fetched from the adapter only when the section changes, passing the old view back
 * for reuse. It is shifted up while the next section's first row overlaps it.
 */
package com.bravirel.app.common.ui.layout.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView of a StickyListAdapter with the header of the first visible row's section pinned at
 * the top. The next section's header pushes the pinned one up as it reaches it.
 */
public class StickyHeaderListView extends FrameLayout implements AbsListView.OnScrollListener {
    private final ListView listView;
    private StickyListAdapter adapter;
    private View pinnedHeader;
    /**
     * -1 means no section is pinned, which forces the header to be fetched again on the next
     * update.
     */
    private int pinnedSection = -1;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // After a data change the header may belong to other data, so the section is reset and
            // refetched.
            pinnedSection = -1;
            updatePinnedHeader();
        }
    };

    public StickyHeaderListView(Context context) {
        this(context, null);
    }

    public StickyHeaderListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyHeaderListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        // Setting another scroll listener on getListView() replaces this one, and the header then
        // stops following the scroll.
        listView.setOnScrollListener(this);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(StickyListAdapter adapter) {
        if (this.adapter != null) {
            // Stops changes to the old adapter from updating this view.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The old pinned header came from the old adapter, so it is removed rather than reused.
        if (pinnedHeader != null) {
            removeView(pinnedHeader);
            pinnedHeader = null;
        }
        pinnedSection = -1;
        listView.setAdapter(adapter);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updatePinnedHeader();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updatePinnedHeader();
    }

    private void updatePinnedHeader() {
        if (adapter == null || adapter.getCount() == 0) {
            if (pinnedHeader != null) {
                pinnedHeader.setVisibility(GONE);
            }
            return;
        }
        // Converts the list position into an adapter row by skipping the list's header views, and
        // clamps to 0 while those are still visible.
        int first = Math.max(0, listView.getFirstVisiblePosition() - listView.getHeaderViewsCount());
        int section = adapter.getSectionForPosition(first);
        // Sections without a header, or rows past the end, hide the pinned header; the section is
        // still stored so the next section is compared against it.
        if (section < 0 || !adapter.hasSectionHeaderView(section)) {
            if (pinnedHeader != null) {
                pinnedHeader.setVisibility(GONE);
            }
            pinnedSection = section;
            return;
        }
        if (section != pinnedSection || pinnedHeader == null) {
            // Passing the old header as convertView lets the adapter reuse it; a different view
            // replaces it.
            View header = adapter.getSectionHeaderView(section, pinnedHeader, this);
            if (header != pinnedHeader) {
                if (pinnedHeader != null) {
                    removeView(pinnedHeader);
                }
                pinnedHeader = header;
                addView(pinnedHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            pinnedSection = section;
            // Measures and lays out the new header right away so it shows during a scroll, before
            // the next layout pass. Before the first layout the width is 0, and onLayout repeats
            // this update.
            if (getWidth() > 0) {
                pinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                pinnedHeader.layout(0, 0, getWidth(), pinnedHeader.getMeasuredHeight());
            }
        }
        pinnedHeader.setVisibility(VISIBLE);
        // The next section's header row pushes the pinned header up as it reaches it.
        float translation = 0;
        int nextSection = adapter.getSectionForPosition(first + 1);
        // Child 1 is the row after the first visible one, the first row of the next section when
        // sections change there.
        if (nextSection != section && listView.getChildCount() > 1) {
            View nextRow = listView.getChildAt(1);
            int headerHeight = pinnedHeader.getHeight();
            // With a header 40 high and the next row's top at 25, the header is shifted up by 15.
            if (nextRow != null && nextRow.getTop() < headerHeight) {
                translation = nextRow.getTop() - headerHeight;
            }
        }
        // The translation is reset to 0 whenever no next section overlaps, so a header pushed up
        // earlier returns to the top.
        pinnedHeader.setTranslationY(translation);
    }
}
