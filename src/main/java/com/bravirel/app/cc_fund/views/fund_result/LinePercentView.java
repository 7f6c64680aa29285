/*
 * Draws a horizontal progress bar. A light rounded background fills the whole view, and a rounded
 * gradient bar on top covers the given fraction of the width. onSizeChanged builds the gradient
 * and both rectangles from the new size. setPercent rebuilds only the progress rectangle from the
 * stored width. A percent set before the first layout still shows, because onSizeChanged reapplies
 * the stored value.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.common.utils.UIUtil;

public class LinePercentView extends View {
    private Paint progressPaint;
    private Paint backgroundPaint;

    private LinearGradient gradient;
    private int viewWidth;
    private int viewHeight;

    private RectF backgroundRect;
    private RectF progressRect;
    private float percent;
    private float cornerRadius;
    public LinePercentView(Context context) {
        this(context, null);
    }

    public LinePercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        progressPaint =new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0xfff9f9f9);

        // The same corner radius is used for both rounded rectangles, so the bar's ends match the
        // track.
        cornerRadius = UIUtil.INSTANCE.dipToPixels(5);
        // The default of 1 draws a full bar until setPercent is called.
        percent = 1.f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;

        // The gradient spans the full view width, not the bar's width. A partial bar therefore
        // shows only the start of the colour range.
        gradient = new LinearGradient(0, 0, viewWidth, 0,
                Color.parseColor("#38C2F0"),
                Color.parseColor("#40E2AD"),
                Shader.TileMode.MIRROR);
        progressPaint.setShader(gradient);

        backgroundRect = new RectF(0, 0, viewWidth, viewHeight);
        // Example: a 400px wide view with percent 0.25 gives a bar 100px wide.
        progressRect = new RectF(0, 0, viewWidth*percent, viewHeight);
    }

    /**
     * 设置百分比
     *
     * @param percent 百分比（0到1之间）
     */
    public void setPercent(float percent) {
        this.percent = percent;
        // The value is used as given, with no clamping. Above 1 the bar is wider than the view.
        // Infinity or NaN, which a zero income can produce, pass straight through.
        progressRect = new RectF(0, 0, viewWidth*percent, viewHeight);
        invalidate();
    }

    /**
     * 重写View的onDraw方法进行自定义绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The background is drawn first so the progress bar paints over it.
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, backgroundPaint);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, progressPaint);
    }
}
