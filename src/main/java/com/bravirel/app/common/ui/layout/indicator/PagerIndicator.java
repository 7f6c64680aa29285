package com.bravirel.app.common.ui.layout.indicator;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawn under a navigator's titles. The navigator gives it each title's bounds (and the bounds of
 * each title's text) and the pager's scroll; subclasses draw a shape over the bounds blended
 * between the current page and the next one.
 */
public abstract class PagerIndicator extends View {
    List<Rect> titleBounds = new ArrayList<>();
    List<Rect> contentBounds = new ArrayList<>();
    int position;
    float positionOffset;

    public PagerIndicator(Context context) {
        super(context);
    }

    void setPositions(List<Rect> titleBounds, List<Rect> contentBounds) {
        this.titleBounds = titleBounds;
        this.contentBounds = contentBounds;
        invalidate();
    }

    void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    /**
     * Sets out to the bounds between page position and the next, by the scroll offset; false while
     * there are no bounds yet.
     */
    boolean currentBounds(List<Rect> bounds, RectF out) {
        if (bounds.isEmpty()) {
            return false;
        }
        int last = bounds.size() - 1;
        Rect from = bounds.get(Math.max(0, Math.min(position, last)));
        Rect to = bounds.get(Math.max(0, Math.min(position + 1, last)));
        out.set(from.left + (to.left - from.left) * positionOffset, from.top,
                from.right + (to.right - from.right) * positionOffset, from.bottom);
        return true;
    }

    float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
