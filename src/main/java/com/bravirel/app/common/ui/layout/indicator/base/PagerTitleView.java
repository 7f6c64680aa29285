package com.bravirel.app.common.ui.layout.indicator.base;

/**
 * One title of a navigator. While the pager scrolls from page i to page i + 1, title i leaves and
 * title i + 1 enters; the percent runs from 0 (title i selected) to 1 (title i + 1 selected).
 */
public interface PagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
