/*
 * Draws a rounded line on the bottom edge that slides between titles as the pager scrolls,
 * spanning either the text or the title as set by the mode. Gradient, offset and mode setters each
 * redraw.
 */
package com.bravirel.app.common.ui.layout.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * A line at the bottom of a TabNavigator. Mode MODE_MATCH_CONTENT spans the title's text, mode
 * MODE_MATCH_TITLE spans the whole title less xOffset at each end. It is solid blue, or a
 * gradient from light to full blue.
 */
public class TabLineIndicator extends PagerIndicator {
    public static final int MODE_MATCH_CONTENT = 0;
    public static final int MODE_MATCH_TITLE = 1;
    private static final int COLOR = 0xFF38C2F0;
    private static final int COLOR_LIGHT = 0xFF8FE0FA;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float lineHeight;
    private boolean isGradientColor;
    private int xOffset;
    /**
     * Any value other than MODE_MATCH_TITLE is treated as matching the content.
     */
    private int mode = MODE_MATCH_CONTENT;

    public TabLineIndicator(Context context) {
        super(context);
        lineHeight = dp(3);
        paint.setColor(COLOR);
    }

    public void setIsGradientColor(boolean isGradientColor) {
        this.isGradientColor = isGradientColor;
        invalidate();
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        boolean matchTitle = mode == MODE_MATCH_TITLE;
        // The mode picks which bounds the line follows: title bounds or text bounds.
        if (!currentBounds(matchTitle ? titleBounds : contentBounds, rect)) {
            return;
        }
        if (matchTitle) {
            // The offset trims both ends: a title spanning 0..200 with xOffset 20 gives a line
            // from 20 to 180.
            rect.left += xOffset;
            rect.right -= xOffset;
        }
        rect.top = getHeight() - lineHeight;
        rect.bottom = getHeight();
        // The gradient is rebuilt on each draw because it must follow the line's moving ends; null
        // removes an earlier gradient when it is turned off.
        paint.setShader(isGradientColor
                ? new LinearGradient(rect.left, 0, rect.right, 0, COLOR_LIGHT, COLOR, Shader.TileMode.CLAMP)
                : null);
        canvas.drawRoundRect(rect, lineHeight / 2, lineHeight / 2, paint);
    }
}
