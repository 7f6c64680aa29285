/*
 * Draws a short line, rounded at both ends, along the bottom edge, spanning the text of the
 * current title and sliding between titles as the pager scrolls.
 */
package com.bravirel.app.common.ui.layout.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A line under the current title's text, at the bottom of the navigator.
 */
public class LinePagerIndicator extends PagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float lineHeight;

    public LinePagerIndicator(Context context) {
        super(context);
        // The line is 2 dp high in pixels, and half that gives the corner radius, which rounds
        // both ends fully.
        lineHeight = dp(2);
        paint.setColor(0xFFFFFFFF);
    }

    public void setLineColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Uses contentBounds, so the line spans the title's text rather than the whole title.
        if (!currentBounds(contentBounds, rect)) {
            return;
        }
        rect.top = getHeight() - lineHeight;
        rect.bottom = getHeight();
        canvas.drawRoundRect(rect, lineHeight / 2, lineHeight / 2, paint);
    }
}
