/*
 * Draws a pager indicator. The PagerNavigator scroll callbacks store position and positionOffset,
 * and onDraw turns them into the filled dot's x by interpolating between two ring centres. Sizes
 * are dp values scaled by display density in the constructor. setCircleCount changes the measured
 * width, so it requests a layout as well as a redraw.
 */
package com.bravirel.app.common.ui.layout.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bravirel.app.common.ui.layout.indicator.base.PagerNavigator;

/**
 * One ring per page, centred, with a filled dot that slides from ring to ring as the pager
 * scrolls.
 */
public class CircleNavigator extends View implements PagerNavigator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private final float strokeWidth;
    private int circleCount;
    private int circleColor = 0xFF38C2F0;
    private int position;
    private float positionOffset;

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        strokeWidth = density;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
        requestLayout();
        invalidate();
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
        invalidate();
    }

    private float rowWidth() {
        // Example at density 2 (radius 6, spacing 16, stroke 2) with 3 rings: 3*12 + 2*16 + 2*2 =
        // 72 px. A count of 0 or less gives 0.
        return circleCount <= 0 ? 0 : circleCount * 2 * radius + (circleCount - 1) * spacing + 2 * strokeWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) rowWidth() + getPaddingLeft() + getPaddingRight();
        // One ring's diameter plus a stroke width above and below, e.g. 2*(6+2) = 16 px at density
        // 2.
        int height = (int) (2 * (radius + strokeWidth)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private float centerX(int index) {
        // Centres the row in the actual width, which may differ from the measured one, then steps
        // one diameter plus spacing per ring. For a 100 px view and the 72 px row above: start =
        // 14 + 2 + 6 = 22, and ring 1 sits at 22 + 28 = 50.
        float start = (getWidth() - rowWidth()) / 2 + strokeWidth + radius;
        return start + index * (2 * radius + spacing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(centerX(i), centerY, radius, paint);
        }
        // Clamped because the last page has no ring after it; there the dot stays on the last ring
        // whatever the offset.
        int next = Math.min(position + 1, circleCount - 1);
        // E.g. position 0 with offset 0.5 puts the dot halfway between rings 0 and 1: 22 + 28*0.5
        // = 36.
        float x = centerX(position) + (centerX(next) - centerX(position)) * positionOffset;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, centerY, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Pages outside the ring count are ignored, so a stored position is always a ring index at
        // the time it was set.
        if (position < 0 || position >= circleCount) {
            return;
        }
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Only jumps when no scroll offset is pending. While the offset is non-zero, the dot keeps
        // following onPageScrolled instead of snapping to the selected page.
        if (position >= 0 && position < circleCount && positionOffset == 0) {
            this.position = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
