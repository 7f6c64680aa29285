/*
 * Draws a rounded pill spanning the current title's full width, sliding between titles as the
 * pager scrolls and blending its colour from page to page. Height, corner radius, bottom offset
 * and colours can be set at any time, and each change redraws.
 */
package com.bravirel.app.common.ui.layout.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A rounded pill behind the current title, lineHeight high, its bottom yOffset above the bottom.
 * With several colours, page i takes colour i (cycling) and the pill blends between them.
 */
public class RoundPagerIndicator extends PagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final ArgbEvaluator evaluator = new ArgbEvaluator();
    private float lineHeight;
    private float roundRadius;
    private float yOffset;
    private int[] colors = {0xFF38C2F0};

    public RoundPagerIndicator(Context context) {
        super(context);
        lineHeight = dp(30);
        // The radius is set only here, so a later setLineHeight does not change it.
        roundRadius = lineHeight / 2;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    public void setColors(int... colors) {
        // Null or empty arrays are ignored, so colors is never empty and the modulo in onDraw
        // never divides by zero.
        if (colors != null && colors.length > 0) {
            this.colors = colors;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!currentBounds(titleBounds, rect)) {
            return;
        }
        // With three colours, position 4 and offset 0.5, the pill is halfway between colors[1] and
        // colors[2].
        int from = colors[position % colors.length];
        int to = colors[(position + 1) % colors.length];
        paint.setColor((Integer) evaluator.evaluate(positionOffset, from, to));
        // The pill's top comes from its bottom, so yOffset lifts the whole pill without changing
        // its height.
        rect.bottom = getHeight() - yOffset;
        rect.top = rect.bottom - lineHeight;
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint);
    }
}
