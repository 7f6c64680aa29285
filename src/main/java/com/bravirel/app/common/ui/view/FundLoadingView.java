/*
 * Draws a layered loading scene: a lines bitmap, three concentric glow circles, six text bitmaps,
 * a laser and rings, all centred on the view's horizontal middle and half the rings bitmap's
 * height. The constructor builds the bitmaps, paints, matrices and three animators. The first
 * onSizeChanged places the rings, laser and text items and posts a delayed start. Update listeners
 * are constructed with this view, and the package-private matrices, radii, glow colours and text
 * items are reachable from them. Detaching recycles the three large bitmaps and removes a pending
 * start; attaching decodes them again and reposts the start if it is still pending.
 */
package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bravirel.app.common.R;
import com.bravirel.app.common.utils.BitmapDecoder;
import com.bravirel.app.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class FundLoadingView extends View {
    /**
     * Destination square for the lines bitmap, with side linesHeight and centred on the circle
     * centre; recomputed on every size change.
     */
    private Rect linesBounds;
    Matrix ringsMatrix, laserMatrix;
    ValueAnimator sweepAnimator;
    List<TextItem> textItems;
    private Bitmap linesBitmap, ringsBitmap, laserBitmap;
    int laserHeight, ringsHeight;
    float baseRadius;
    FloatPoint laserOffset, ringsOffset;
    /**
     * Guards the one-time placement in onSizeChanged, so later resizes update width and
     * linesBounds but never translate the matrices again or schedule a second start.
     */
    private boolean initialized = false;
    private Paint bitmapPaint, ringPaint, middlePaint, outerPaint;
    private int width, linesHeight;
    float outerRadius, middleRadius;
    private Runnable startTask = new FundStartRunnable(this);
    /**
     * True from scheduling until the delayed task runs; it lets onAttachedToWindow repost a start
     * that detaching removed.
     */
    private boolean startPending = false;
    private final Runnable pendingStartTask = new Runnable() {
        @Override
        public void run() {
            // Cleared before starting, so a later re-attach does not start the view a second time.
            startPending = false;
            startTask.run();
        }
    };
    ValueAnimator mainAnimator, pulseAnimator;
    int innerGlowColor, outerGlowColor;
    FundLoadingListener listener;

    public FundLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    public FundLoadingView(Context context) {
        this(context, null);
    }

    public FundLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setFundLoadingListener(FundLoadingListener listener) {
        this.listener = listener;
    }

    private void initView(Context context) {
        initPaints();
        loadBitmaps(context);
        // Both glows begin with the same translucent colour at alpha 77 of 255, about 30% opacity.
        innerGlowColor = Color.argb(77, 56, 194, 240);
        outerGlowColor = Color.argb(77, 56, 194, 240);

        // These heights drive all layout geometry, so loadBitmaps must run before this point, as
        // it does above.
        laserHeight = laserBitmap.getHeight();
        ringsHeight = ringsBitmap.getHeight();
        linesHeight = linesBitmap.getHeight();

        // All three circles begin at 67dp, so they coincide until outerRadius or middleRadius is
        // changed.
        outerRadius = middleRadius = baseRadius = UIUtil.INSTANCE.dipToPixels(67);

        loadTextItems(context);
        initMatrices();
        initSweepAnimator();
        initAnimators();
    }

    private void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Alpha byte 0x73 is 115 of 255, about 45% opacity, over a fixed blue.
        ringPaint.setColor(0x7338C2F0);

        middlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void loadTextItems(Context context) {
        textItems = new ArrayList<>();
        // Six items in a fixed order; onSizeChanged assigns the six anchor points by index, so
        // this order decides where each text appears.
        textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_1)));
        textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_2)));
        textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_3)));
        textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_4)));
        textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_5)));
        textItems.add(new TextItem(BitmapFactory.decodeResource(context.getResources(), R.drawable.img_loading_text_6)));
    }

    private void loadBitmaps(Context context) {
        int screenWidth = UIUtil.INSTANCE.getScreenWidth();
        int screenHeight = UIUtil.INSTANCE.getScreenHeight();

        // Each bounds value derives from the screen size. For example, on a 1080x2400 screen the
        // laser and lines are decoded against 720x1600, and the rings against 1080x2400.
        laserBitmap = BitmapDecoder.decodeSampledResourceBounds(
                context.getResources(),
                R.drawable.img_loading_laser,
                screenWidth * 2 / 3,
                screenHeight * 2 / 3
        );

        ringsBitmap = BitmapDecoder.decodeSampledResourceBounds(
                context.getResources(),
                R.drawable.img_loading_rings,
                screenWidth,
                screenHeight
        );

        linesBitmap = BitmapDecoder.decodeSampledResourceBounds(
                context.getResources(),
                R.drawable.img_loading_lines,
                screenWidth * 2 / 3,
                screenHeight * 2 / 3
        );
    }


    private void initMatrices() {
        ringsMatrix = new Matrix();
        laserMatrix = new Matrix();
    }


    private void initAnimators() {
        // Runs once from 0 to 1 over 4 s at linear speed; its update and end listeners are both
        // constructed with this view.
        mainAnimator = ValueAnimator.ofFloat(0, 1).setDuration(4000);
        mainAnimator.addUpdateListener(new FundRotateUpdateListener(this));
        mainAnimator.setInterpolator(new LinearInterpolator());
        mainAnimator.addListener(new FundAnimationEndListener(this));

        // Goes from 1.0 to 2.46 over 1.2 s; a repeat count of 4 gives five runs, 6 s in all, and
        // each run restarts at 1.0.
        pulseAnimator = ValueAnimator.ofFloat(1.0f, 2.46f).setDuration(1200);
        pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
        pulseAnimator.setRepeatCount(4);
        pulseAnimator.setInterpolator(new LinearInterpolator());
        pulseAnimator.addUpdateListener(new FundColorUpdateListener(this));
    }

    /**
     * Recycles every bitmap, text bitmaps included, and cancels each animator; drawing a recycled
     * bitmap throws, so the view should not be drawn afterwards.
     */
    final void releaseResources() {
        if (laserBitmap != null) {
            laserBitmap.recycle();
        }
        if (ringsBitmap != null) {
            ringsBitmap.recycle();
        }
        if (linesBitmap != null) {
            linesBitmap.recycle();
        }
        for (TextItem textItem : textItems) {
            if (textItem.bitmap != null) {
                textItem.bitmap.recycle();
            }
        }
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
        }
        if (mainAnimator != null) {
            mainAnimator.cancel();
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    private void initSweepAnimator() {
        sweepAnimator = ValueAnimator.ofFloat(0, 1).setDuration(4000);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(new FundBubbleUpdateListener(this));
    }


    /**
     * Alpha depends on d = progress minus position. It is 0 until d exceeds 0, ramps from 0 to 255
     * over the first 0.25, then swings between 40% and full opacity. Example: progress 0.6 and
     * position 0.2 give d 0.4, second branch: 0.4 + (1 - 0.6) * 0.6 = 0.64, so the result is 163.
     * A d above 1 matches no branch and returns 0.
     */
    final int computeAlpha(float progress, float position) {
        if (progress <= position) {
            return 0;
        }
        double alphaRatio = 0;
        if (progress - position <= 0.25) {
            alphaRatio = (progress - position) / 0.25;
        } else if (progress - position <= 0.50) {
            alphaRatio = 0.4 + (1 - ((progress - position) - 0.25) / 0.25) * (1 - 0.4);
        } else if (progress - position <= 0.75) {
            alphaRatio = 0.4 + (((progress - position) - 0.50) / 0.25) * (1 - 0.4);
        } else if (progress - position <= 1) {
            alphaRatio = 0.4 + (1 - ((progress - position) - 0.75) / 0.25) * (1 - 0.4);
        }
        return (int) (255 * alphaRatio);
    }


    /**
     * Scale is 1 until d = progress minus position exceeds 0.25, then swings between 0.9 and 1 in
     * step with computeAlpha. Example: d 0.4 gives 0.9 + 0.4 * 0.1 = 0.94. A d above 1 matches no
     * branch and returns 0.
     */
    final double computeScale(float progress, float position) {
        if (progress <= position) {
            return 1;
        }
        double scale = 0;
        if (progress - position <= 0.25) {
            scale = 1;
        } else if (progress - position <= 0.50) {
            scale = 0.9 + (1 - ((progress - position) - 0.25) / 0.25) * 0.1;
        } else if (progress - position <= 0.75) {
            scale = 0.9 + (((progress - position) - 0.50) / 0.25) * 0.1;
        } else if (progress - position <= 1) {
            scale = 0.9 + (1 - ((progress - position) - 0.75) / 0.25) * 0.1;
        }
        return scale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        // Integer arithmetic centres the square at (width/2, ringsHeight/2). For example, width
        // 1080, linesHeight 600 and ringsHeight 900 give (240, 150, 840, 750).
        linesBounds = new Rect(width / 2 - linesHeight / 2, ringsHeight / 2 - linesHeight / 2,
                width / 2 + linesHeight / 2, ringsHeight / 2 + linesHeight / 2);

        if (!initialized) {
            initialized = true;
            // The rings' x offset subtracts half of ringsHeight, the same measure used for the
            // circle centre. For example, w 1080 and ringsHeight 900 give (90, 0).
            ringsOffset = new FloatPoint(w / 2 - ringsHeight / 2, 0);
            // Centres the laser bitmap on the circle centre, assuming its width equals
            // laserHeight.
            laserOffset = new FloatPoint(w / 2 - laserHeight / 2, ringsHeight / 2 - laserHeight / 2);
            ringsMatrix.postTranslate(ringsOffset.offsetX, ringsOffset.offsetY);
            laserMatrix.postTranslate(laserOffset.offsetX, laserOffset.offsetY);

            List<FloatPoint> points = new ArrayList<>();
            // Six anchors in pixels: three measured from the right edge and three from the left,
            // with heights taken from the top or relative to ringsHeight. Each becomes the
            // top-left translation of one text bitmap.
            points.add(new FloatPoint(width - UIUtil.INSTANCE.dipToPixels(125), UIUtil.INSTANCE.dipToPixels(108)));
            points.add(new FloatPoint(width - UIUtil.INSTANCE.dipToPixels(155), ringsHeight / 2 - UIUtil.INSTANCE.dipToPixels(17)));
            points.add(new FloatPoint(width - UIUtil.INSTANCE.dipToPixels(148), ringsHeight - UIUtil.INSTANCE.dipToPixels(140)));
            points.add(new FloatPoint(UIUtil.INSTANCE.dipToPixels(80), ringsHeight - UIUtil.INSTANCE.dipToPixels(160)));
            points.add(new FloatPoint(UIUtil.INSTANCE.dipToPixels(30), ringsHeight / 2 - UIUtil.INSTANCE.dipToPixels(45)));
            points.add(new FloatPoint(UIUtil.INSTANCE.dipToPixels(100), UIUtil.INSTANCE.dipToPixels(86)));
            // Stops at the shorter list, so a size mismatch leaves extra items unplaced instead of
            // throwing.
            for (int i = 0; i < points.size() && i < textItems.size(); i++) {
                textItems.get(i).setPosition(points.get(i));
            }
            // Scheduled only after the first layout, so width and every offset exist before
            // anything animates.
            scheduleStart();
        }
    }

    private void scheduleStart() {
        // Removed in onDetachedFromWindow, so a detached view does not start; posted again on
        // re-attach while still pending.
        startPending = true;
        postDelayed(pendingStartTask, 300);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw order sets the layering: lines at the back, then the outer, middle and base
        // circles, the text items, the laser, and the rings on top.
        canvas.drawBitmap(linesBitmap, null, linesBounds, bitmapPaint);

        middlePaint.setColor(innerGlowColor);
        outerPaint.setColor(outerGlowColor);
        canvas.drawCircle(width / 2, ringsHeight / 2, outerRadius, outerPaint);
        canvas.drawCircle(width / 2, ringsHeight / 2, middleRadius, middlePaint);
        canvas.drawCircle(width / 2, ringsHeight / 2, baseRadius, ringPaint);

        for (TextItem item : textItems) {
            // Each item's alpha goes on its own paint, so items fade independently.
            item.paint.setAlpha(item.alpha);
            canvas.drawBitmap(item.bitmap, item.matrix, item.paint);
        }

        canvas.drawBitmap(laserBitmap, laserMatrix, bitmapPaint);
        canvas.drawBitmap(ringsBitmap, ringsMatrix, bitmapPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A previous detach recycled these three bitmaps, so they are decoded again before the
        // next draw.
        if (laserBitmap.isRecycled() || linesBitmap.isRecycled() || ringsBitmap.isRecycled()) {
            loadBitmaps(getContext());
        }
        // Reposts the start that onDetachedFromWindow removed, which restarts the 300 ms delay.
        if (startPending) {
            scheduleStart();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 回收可能的 Bitmap
        if (laserBitmap != null) {
            // Only the three large bitmaps are recycled here; the text item bitmaps stay loaded.
            laserBitmap.recycle();
        }
        if (linesBitmap != null) {
            linesBitmap.recycle();
        }
        if (ringsBitmap != null) {
            ringsBitmap.recycle();
        }
        // Removes the delayed start but leaves startPending true, so re-attaching posts it again.
        removeCallbacks(pendingStartTask);
        super.onDetachedFromWindow();
    }


    public interface FundLoadingListener {
        void onFinished();
    }

    /**
     * One text bitmap with its own paint, translation matrix and alpha; alpha starts at 0, so an
     * item stays invisible until something raises it.
     */
    static class TextItem {
        Bitmap bitmap;
        Matrix matrix;
        FloatPoint position;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int alpha;

        TextItem(Bitmap bitmap) {
            // 开启位图过滤与抖动
            paint.setFilterBitmap(true);
            paint.setDither(true);
            alpha = 0;
            this.bitmap = bitmap;
            matrix = new Matrix();
        }

        public void setPosition(FloatPoint position) {
            this.position = position;
            // postTranslate accumulates, so a second call would add to the first offset; the
            // initialized guard keeps onSizeChanged to a single call.
            matrix.postTranslate(position.offsetX, position.offsetY);
        }

    }

    static class FloatPoint {
        public FloatPoint(float x, float y) {
            offsetX = x;
            offsetY = y;
        }

        public float offsetX;
        public float offsetY;
    }

}
