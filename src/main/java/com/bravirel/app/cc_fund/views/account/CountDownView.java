/*
 * Pill-shaped button that runs a 60-second countdown. A click starts it only when a
 * CountDownListener is set and its canStart returns true. The view then shows the seconds left,
 * plays a short animator, notifies the listener and posts CountDownTickRunnable after 1000 ms. It
 * measures itself from the idle text plus padding and draws a rounded outline whose left edge
 * follows sweepWidth, with the text centred in the swept area. Its package-private fields are the
 * state shared with the tick runnable and CountDownUpdateListener.
 */
package com.bravirel.app.cc_fund.views.account;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.utils.UIUtil;

public class CountDownView extends View implements View.OnClickListener {
    private Paint strokePaint;
    private Paint textPaint;
    /**
     * This class only ever sets it to true, in onClick.
     */
    boolean running = false;
    /**
     * View 真实的高宽
     */
    int viewWidth;
    private int viewHeight;
    /**
     * 竖直padding值
     */
    private int verticalPadding;
    private int horizontalPadding;
    private RectF bounds;
    /**
     * Width of the outlined area measured from the right edge; equals viewWidth after each size
     * change.
     */
    int sweepWidth;
    private float strokeWidth;
    private ValueAnimator animator;
    private float textBaseline;
    private Rect textBounds;
    String countDownText;
    String countDownAgainText;
    String currentText;
    /**
     * Set to 60 when a click starts the countdown and to 0 by setReverse.
     */
    int secondsLeft;
    private CountDownListener listener;
    private static final int VERTICAL_PADDING_DP = 1000;
    private static final int ANIMATION_DURATION_MS = 480;
    private static final int LINE_COLOR = 0xff40e2ad;
    private static final int COUNT_DOWN_SECONDS = 60;

    //是否反向变动倒计时
    boolean reverse;
    private Runnable tickRunnable = new CountDownTickRunnable(this);

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        strokeWidth = UIUtil.INSTANCE.dipToPixels(0.5f);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setColor(LINE_COLOR);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(LINE_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(UIUtil.INSTANCE.dipToPixels(12f));
        verticalPadding = UIUtil.INSTANCE.dipToPixels(8f);
        horizontalPadding = UIUtil.INSTANCE.dipToPixels(10f);

        countDownText = getResources().getString(R.string.login_count_down);
        countDownAgainText = getResources().getString(R.string.login_count_down_again);
        currentText = countDownText;

        textBounds = new Rect();
        bounds = new RectF();

        setOnClickListener(this);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        textPaint.getTextBounds(countDownText, 0, countDownText.length(), textBounds);
        // Ignores the parent's measure specs: the size is the idle text's bounds plus padding on
        // both sides. Example: text 40 x 12 px, with 10 dp and 8 dp padding at density 2, gives 80
        // x 44.
        setMeasuredDimension(textBounds.width() + horizontalPadding * 2, textBounds.height() + verticalPadding * 2);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        sweepWidth = w;
        // Rebuilt on every size change because its value range depends on the new width and
        // height.
        createAnimator(w, h);
    }

    private void createAnimator(int w, int h) {
        // Values run from the width to the height, for example from 120 down to 40, over 480 ms.
        animator = ValueAnimator.ofFloat(w, h).setDuration(ANIMATION_DURATION_MS);
        animator.addUpdateListener(new CountDownUpdateListener(this));
    }

    public void setReverse(boolean reverse){
        // Ignored when idle; while running it stores the flag and zeroes secondsLeft.
        if(isRunning()){
            this.reverse = reverse;
            secondsLeft = 0;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the inner height gives fully rounded ends.
        float corner = (viewHeight - 2 * strokeWidth) / 2f;
        // Insetting by strokeWidth keeps the stroke inside the view. Example: width 120,
        // sweepWidth 80 and stroke 1 give left 41 and right 119.
        bounds.left = viewWidth - sweepWidth + strokeWidth;
        bounds.top = 0 + strokeWidth;
        bounds.right = viewWidth - strokeWidth;
        bounds.bottom = viewHeight - strokeWidth;
        canvas.drawRoundRect(bounds, corner, corner, strokePaint);
        Paint.FontMetricsInt metricsInt = textPaint.getFontMetricsInt();
        // 文字在边框内垂直居中的基线
        textBaseline = (bounds.top + bounds.bottom - metricsInt.bottom - metricsInt.top) / 2f;
        // The x position is the centre of the swept area, 120 - 80 / 2 = 80 in the example above.
        // The division is integer, so a sweepWidth of 81 also gives 40.
        canvas.drawText(currentText, viewWidth - sweepWidth / 2, textBaseline, textPaint);
    }

    @Override
    public void onClick(final View v) {
        // Clicks while counting are ignored.
        if (running) {
            return;
        }
        if (null != listener) {
            if(!listener.canStart()) {
                return;
            }
        } else {
            // Without a listener a click does nothing.
            return;
        }
        running = true;
        secondsLeft = COUNT_DOWN_SECONDS;
        currentText = "" + secondsLeft;
        // animator is created in onSizeChanged, so this relies on the view having been laid out at
        // least once.
        animator.start();

        //通知监听器 倒计时开始了
        listener.onCountDownStarted();

        scheduleTick();
    }

    public boolean isRunning() {
        return running;
    }

    void scheduleTick() {
        postDelayed(tickRunnable, VERTICAL_PADDING_DP);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending tick so it does not run on a detached view; running and currentText
        // keep their values.
        removeCallbacks(tickRunnable);
    }

    public boolean isCountedDown() {
        // True once the text differs from the idle string, which happens from the first successful
        // click on.
        return !getResources().getString(R.string.login_count_down).equals(currentText);
    }

    public void setCountDownListener(CountDownListener l) {
        listener = l;
    }

    public interface CountDownListener {
        /**
         * 是否可以开始倒计时了？做出判定
         */
        boolean canStart();

        /**
         * 倒计时已经开始了，通知一下下
         */
        void onCountDownStarted();
    }

}
