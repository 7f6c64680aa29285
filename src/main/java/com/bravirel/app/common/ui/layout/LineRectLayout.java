/*
 * Centres exactly one child and draws eight line segments around it that animate as progress goes
 * from 0 to 1. Four outer segments move in from the view edges until they trace a box around the
 * child, while four inner segments along that box shrink away. onLayout centres the child and
 * calls computeBounds to size the box, and onDraw reads progress on every frame. startAnimation
 * drives progress through ProgressUpdateListener, and setProgress lets callers set it directly.
 */
package com.bravirel.app.common.ui.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.bravirel.app.common.utils.UIUtil;

public class LineRectLayout extends ViewGroup {
    /**
     * Paint for every segment; drawLine uses its 1.5dp stroke width.
     */
    Paint linePaint;
    /**
     * Space in pixels between the child and the box on each side, 15dp.
     */
    float margin;
    float inset;
    int horizontalLength;
    protected Paint rectPaint;
    /**
     * Box size: child size plus a margin on each side plus one stroke, set in computeBounds.
     * Example: a 100px child with a 30px margin and a 3px stroke gives 163px.
     */
    private float boxWidth;
    private float boxHeight;
    private float verticalLength;
    private float strokeWidth;
    private int verticalOffset;
    private int horizontalOffset;
    private int childWidth;
    private int childHeight;
    private int left;
    private int right;
    private int top;
    private int bottom;
    /**
     * At 0 the outer segments lie at or beyond the view edges and the inner ones trace the box; at
     * 1 the outer segments trace the box and the inner ones have zero length.
     */
    float progress = 0;
    /**
     * Animator length in milliseconds used by startAnimation.
     */
    float duration = 800;
    float offset = 0;
    /**
     * Endpoints are reused and overwritten in each onDraw, so nothing is allocated while drawing.
     */
    PointF outerTopLeft = new PointF();
    PointF outerTopRight = new PointF();
    PointF outerBottomRight = new PointF();
    PointF outerBottomLeft = new PointF();
    PointF innerTopRight = new PointF();
    PointF innerRightEdge = new PointF();
    PointF innerBottomRight = new PointF();
    PointF innerBottomLeft = new PointF();
    protected float layoutLeft = 0;
    protected float layoutTop = 0;


    public LineRectLayout(Context context) {
        this(context, null);
    }

    public LineRectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineRectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        // ViewGroup skips onDraw by default; without this call the lines would never be drawn.
        setWillNotDraw(false);
    }


    private void initPaints() {
        // Sizes are converted from dp once, at construction.
        strokeWidth = UIUtil.INSTANCE.dipToPixels(1.5f);
        margin = UIUtil.INSTANCE.dipToPixels(15f);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.BLACK);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(strokeWidth);

        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Redraws at once with the value as given; values outside 0..1 carry the segments past their
     * end positions.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Reads the child size and position that onLayout stores just before calling this; onDraw
     * relies on the boxWidth and boxHeight set here.
     */
    protected void computeBounds() {
        layoutLeft = left;
        layoutTop = top;
        boxWidth = childWidth + margin*2+strokeWidth;
        boxHeight = childHeight + margin*2+strokeWidth;
        horizontalLength = getWidth();
        verticalLength = getHeight();
    }

    public void startAnimation() {

        // On each frame ProgressUpdateListener writes the animated value into progress and
        // invalidates, so the segments move over duration with decelerating speed.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration((long) duration);
        final DecelerateInterpolator interpolator = new DecelerateInterpolator();
        animator.setInterpolator(interpolator);

        ProgressUpdateListener listener = new ProgressUpdateListener(this);
        animator.addUpdateListener(listener);
        animator.start();
        progress = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The layout takes the size its specs give through default View measuring, and the child
        // is measured against the same specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        // Exactly one child is required; any other count throws on every layout.
        if (childCount != 1) {
            throw new RuntimeException("LineRectLayout: error child count");
        }

        View firstChild = getChildAt(0);
        childWidth = firstChild.getMeasuredWidth();
        childHeight = firstChild.getMeasuredHeight();
        // Centres the child with integer halves, so an odd child width comes out one pixel
        // narrower.
        this.left = getWidth() / 2 - childWidth / 2;
        this.right = getWidth() / 2 + childWidth / 2;
        this.top = getHeight() / 2 - childHeight / 2;
        this.bottom = getHeight() / 2 + childHeight / 2;
        firstChild.layout(left, top, right, bottom);

        computeBounds();
    }

    // Outer lines close in on the box around the child as progress grows; inner lines shrink away.
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float amplitute = progress;
        // Example with width 400, boxWidth 163 and inset 0: progress 0.5 gives 400 - 237 × 0.5 =
        // 281.5, stored as 281; progress 1 gives 163, the box width.
        horizontalLength = (int) (getWidth() - (getWidth() - boxWidth + inset) * amplitute);
        verticalLength = (int) (getHeight() - (getHeight() - boxHeight + inset) * amplitute);

        // Each outer segment ends at a point that moves with progress and reaches back by the
        // current length, so at progress 1 each one covers one side of the box.
        outerTopLeft.x = (getWidth() / 2 + boxWidth / 2 - inset + strokeWidth/2) * amplitute;
        outerTopLeft.y = (getHeight() - boxHeight) / 2f;
        canvas.drawLine(outerTopLeft.x - horizontalLength, outerTopLeft.y, outerTopLeft.x, outerTopLeft.y, linePaint);


        outerTopRight.x = getWidth() / 2 + boxWidth / 2f;
        outerTopRight.y = (getHeight() / 2 + boxHeight / 2 - inset + strokeWidth/2) * amplitute;
        canvas.drawLine(outerTopRight.x, outerTopRight.y - verticalLength, outerTopRight.x, outerTopRight.y, linePaint);

        outerBottomRight.x = getWidth() - (getWidth() / 2 + boxWidth / 2 - inset + strokeWidth/2) * amplitute;
        outerBottomRight.y = (getHeight() + boxHeight) / 2f;
        canvas.drawLine(outerBottomRight.x + horizontalLength, outerBottomRight.y, outerBottomRight.x, outerBottomRight.y, linePaint);


        outerBottomLeft.x = getWidth() / 2 - boxWidth / 2;
        outerBottomLeft.y = getHeight() - (getHeight() / 2 + boxHeight / 2 + inset + strokeWidth/2) * amplitute;
        canvas.drawLine(outerBottomLeft.x, outerBottomLeft.y + verticalLength, outerBottomLeft.x, outerBottomLeft.y, linePaint);

        // Inner segments start from fixed box corners and shrink from a full side length at
        // progress 0 to nothing at 1.
        horizontalOffset = (int) ((boxWidth + inset) * (1f - amplitute));
        verticalOffset = (int) ((boxHeight + inset) * (1f - amplitute));

        innerTopRight.x = getWidth() / 2 + boxWidth / 2f;
        innerTopRight.y = (getHeight() - boxHeight) / 2f;
        canvas.drawLine(innerTopRight.x - horizontalOffset, innerTopRight.y, innerTopRight.x, innerTopRight.y, linePaint);

        innerRightEdge.x = getWidth() / 2 + boxWidth / 2f;
        innerRightEdge.y = (getHeight() / 2 + boxHeight / 2f);
        canvas.drawLine(innerRightEdge.x, innerRightEdge.y - verticalOffset, innerRightEdge.x, innerRightEdge.y, linePaint);

        innerBottomRight.x = getWidth() - (getWidth() / 2 + boxWidth / 2 - inset);
        innerBottomRight.y = (getHeight() + boxHeight) / 2f;
        canvas.drawLine(innerBottomRight.x + horizontalOffset, innerBottomRight.y, innerBottomRight.x, innerBottomRight.y, linePaint);

        innerBottomLeft.x = getWidth() / 2 - boxWidth / 2;
        innerBottomLeft.y = getHeight() - (getHeight() / 2 + boxHeight / 2 - inset);
        canvas.drawLine(innerBottomLeft.x, innerBottomLeft.y + verticalOffset, innerBottomLeft.x, innerBottomLeft.y, linePaint);

    }
}
