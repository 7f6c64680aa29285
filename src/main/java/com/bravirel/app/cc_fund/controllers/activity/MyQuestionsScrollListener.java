/*
 * Scroll listener for the question list. Each scroll-state change asks the list to check for more
 * data, and each scroll feeds the running vertical offset to the title bar.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.support.v7.widget.RecyclerView;

class MyQuestionsScrollListener extends RecyclerView.OnScrollListener{
    final MyQuestionsActivity questionsActivity;
    /**
     * Running sum of dy since this listener was created; e.g. scrolls of 30, 40 and -10 pixels
     * leave it at 60.
     */
    int scrollOffset = 0;

    MyQuestionsScrollListener(MyQuestionsActivity activity) {
        this.questionsActivity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        questionsActivity.questionList.checkLoadMore();
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        scrollOffset += dy;
        questionsActivity.titleBar.setScrollOffset(scrollOffset);
    }
}
