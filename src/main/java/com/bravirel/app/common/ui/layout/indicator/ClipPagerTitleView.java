package com.bravirel.app.common.ui.layout.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bravirel.app.common.ui.layout.indicator.base.PagerTitleView;

/**
 * A text title drawn in the text colour, with the part that the indicator covers drawn in the clip
 * colour. While leaving, the indicator moves off the title's right part; while entering, it comes
 * in over the left part.
 */
public class ClipPagerTitleView extends View implements PagerTitleView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int textColor = 0xFF000000;
    private int clipColor = 0xFFFFFFFF;
    private int maxWidth;
    private final int padding;
    /**
     * The covered part, as fractions of the width from the left.
     */
    private float clipStart, clipEnd;

    public ClipPagerTitleView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(14 * density);
        padding = (int) (12 * density);
    }

    /**
     * The title's width; all titles of one navigator given the same width line up evenly. 0
     * measures the text.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = maxWidth > 0 ? maxWidth : (int) paint.measureText(text) + 2 * padding;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int height = (int) (metrics.descent - metrics.ascent) + padding;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = (getWidth() - paint.measureText(text)) / 2;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float y = (getHeight() - metrics.descent - metrics.ascent) / 2;
        paint.setColor(textColor);
        canvas.drawText(text, x, y, paint);
        if (clipEnd > clipStart) {
            canvas.save();
            canvas.clipRect(clipStart * getWidth(), 0, clipEnd * getWidth(), getHeight());
            paint.setColor(clipColor);
            canvas.drawText(text, x, y, paint);
            canvas.restore();
        }
    }

    private void setClip(float start, float end) {
        clipStart = start;
        clipEnd = end;
        invalidate();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setClip(0, 1);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setClip(0, 0);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setClip(leavePercent, 1);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setClip(0, enterPercent);
    }
}
