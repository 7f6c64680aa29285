/*
 * Forwards the scroll view's vertical offset to AskQuestionFragment's titleBar and ignores the
 * other positions. titleBar must already be bound by initViews.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.app.common.ui.layout.ObservableScrollView;

class ScrollListener implements ObservableScrollView.ScrollViewListener {
    final AskQuestionFragment fragment;

    ScrollListener(AskQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        fragment.titleBar.setScrollOffset(y);
    }
}
