/*
 * When run, scrolls the trend chart's scroll view fully in the direction given by the constant 66.
 */
package com.bravirel.app.cc_fund.views.fund_result;

class TrendScrollRunnable implements Runnable {
    final ResultTrendChartLayout trendChartLayout;

    TrendScrollRunnable(ResultTrendChartLayout layout) {
        this.trendChartLayout = layout;
    }

    @Override
    public void run() {
        this.trendChartLayout.scrollView.fullScroll(66);
    }
}
