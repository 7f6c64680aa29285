package com.bravirel.app.cc_fund.controllers.fragments;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动
 *
 */
class QuestionScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Running sum of every dy, starting at 0. For example, scrolling down 30 then up 10 gives 20.
     */
    int scrollOffset = 0;
    final QuestionTypeFragment fragment;
    QuestionScrollListener(QuestionTypeFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollOffset += dy;
        fragment.titleBar.setScrollOffset(this.scrollOffset);
    }
}
