/*
 * Draws a wheel picker: string items are laid on a vertical half-cylinder, the slot between two
 * divider lines is drawn with the center paint, and a white gradient fades the edges. Dragging
 * changes scrollY directly in onTouchEvent. smoothScroll and startScroll instead run a FlingTask
 * or ScrollTask every 10 ms on a single-thread scheduler; these move scrollY and send
 * RefreshHandler messages that invalidate the view on the handler's thread. A finished fling sends
 * MSG_FLING to snap to the nearest item, and a finished snap sends MSG_SCROLL_END, which posts
 * selectionTask when a listener is set. onDraw turns scrollY and initPosition into the visible
 * strings and records selectedItem, so nothing is drawn until setItems supplies a list.
 */
package com.bravirel.app.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bravirel.app.common.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class LoopView extends View {
    OnItemSelectedListener listener;
    private static final int DEFAULT_VISIBLE_COUNT = 9;
    private static final float DEFAULT_LINE_SPACING = 2.0f;
    /**
     * Pixels, from 19dp times the system density: at density 3 this is 57 px. It is used only when
     * the XML attribute is absent.
     */
    private static final int DEFAULT_TEXT_SIZE = (int) (Resources.getSystem().getDisplayMetrics().density * 19);
    private static final int DEFAULT_OUTER_TEXT_SIZE = (int) (Resources.getSystem().getDisplayMetrics().density * 17);

    /**
     * The FlingTask or ScrollTask currently scheduled, or null when none is running;
     * onDetachedFromWindow reads this to decide whether to resume a snap later.
     */
    private ScheduledFuture<?> scheduledTask;
    /**
     * Tasks run one at a time on this thread, and every start cancels the previous task through
     * stopScroll first.
     */
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private boolean scrollInterrupted;

    /**
     * The slot pitch is lineSpacingMultiplier * itemHeight; the same product is the gap between
     * the two dividers.
     */
    float lineSpacingMultiplier;
    int outerTextColor;
    int centerTextColor;
    int dividerColor;

    private GestureDetector gestureDetector;

    List<String> items;
    String[] visibleItems;

    /**
     * Distance in pixels still to scroll for the next ScrollTask. It is set from the tapped slot
     * for CLICK, or recomputed in startScroll as a snap for FLING and DAGGLE.
     */
    private int scrollOffset = 0;
    // 选项的高度
    int itemHeight;
    // 弧长
    int arcLength;
    // 圆心y坐标
    int centerY;
    // 第一条分割线的y坐标
    int firstDividerY;
    // 第二条分割线的y坐标
    int secondDividerY;
    /**
     * Compared against 120 ms on release to tell a click from the end of a drag.
     */
    long touchDownTime = 0;
    private float lastTouchY;
    // 控件宽度
    int viewWidth;
    // 控件高度
    int viewHeight;
    private int paddingLeft, paddingRight;
    //text居中绘制，paint的
    private Rect textBounds;
    private Paint outerPaint, centerPaint, dividerPaint;
    // 选中的item
    private int selectedItem;
    /**
     * ARGB stops for the overlay: opaque white at the top and bottom edges, fading to fully
     * transparent between 39% and 61% of the height, so the middle band stays clear.
     */
    int[] gradientColors = { 0xffffffff, 0x4cffffff, 0x00FFFFFF,
            0x00FFFFFF, 0x4cffffff, 0xffffffff };
    float[] gradientPositions = { 0.0f, 0.38f, 0.39f, 0.61f, 0.62f,
            1.0f };
    // 遮罩渐变色
    private LinearGradient gradient;
    private Paint shadowPaint;
    /**
     * Pixels scrolled since initPosition was centered; positive values move toward later items.
     * setCurrentPosition resets it to 0.
     */
    int scrollY;
    /**
     * Index of the item centered when scrollY is 0; -1 until computeLayout or a setter picks one.
     */
    int initPosition;
    int currentIndex;
    /**
     * itemsVisibleCount is kept odd so that slot itemsVisibleCount / 2 sits exactly at the middle.
     */
    int scrolledItemCount, itemsVisibleCount;

    private Context context;
    /**
     * Created on the constructing thread's Looper; the scheduler tasks route redraws and
     * follow-ups through it because they run on the scheduler thread.
     */
    Handler handler;
    private float textScaleX = 1.05f;

    /**
     * Posted 200 ms after a snap finishes, and removed again on detach.
     */
    private Runnable selectionTask = new LoopSelectRunnable(this);
    int textSize;
    boolean isLoop;



    /**
     * Values of 1 or less are ignored; the new pitch reaches itemHeight and the dividers only at
     * the next computeLayout, from onMeasure or setItems.
     */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 1.0f) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
        }
    }

    /**
     * The paint is updated too, because onDraw reads colours only from the paints.
     */
    public void setCenterTextColor(int centerTextColor) {
        this.centerTextColor = centerTextColor;
        centerPaint.setColor(centerTextColor);
    }

    public void setOuterTextColor(int outerTextColor) {
        this.outerTextColor = outerTextColor;
        outerPaint.setColor(outerTextColor);
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        dividerPaint.setColor(dividerColor);
    }


    public LoopView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Shared by every constructor. The attributes must be read before initPaints, because the
     * paints take their colours and textSize from these fields.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        handler = new RefreshHandler(this);

        textBounds = new Rect();
        gestureDetector = new GestureDetector(context, new LoopFlingListener(this));
        gestureDetector.setIsLongpressEnabled(false);

        // 获取自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelView);
        // The attribute is read as a plain number of dp and scaled only when present, while the
        // default is already in pixels; for example, 20 at density 2 becomes 40 px.
        textSize = typedArray.getInteger(R.styleable.WheelView_wv_textsize, DEFAULT_TEXT_SIZE);
        if (typedArray.hasValue(R.styleable.WheelView_wv_textsize)) {
            textSize = (int)(Resources.getSystem().getDisplayMetrics().density * textSize);
        }

        lineSpacingMultiplier = typedArray.getFloat(R.styleable.WheelView_wv_lineSpace, DEFAULT_LINE_SPACING);
        centerTextColor = typedArray.getInteger(R.styleable.WheelView_wv_centerTextColor, 0xFF313131);
        outerTextColor = typedArray.getInteger(R.styleable.WheelView_wv_outerTextColor, 0xffafafaf);
        dividerColor = typedArray.getInteger(R.styleable.WheelView_wv_dividerTextColor, 0xffc5c5c5);

        itemsVisibleCount = typedArray.getInteger(R.styleable.WheelView_wv_itemsVisibleCount, DEFAULT_VISIBLE_COUNT);
        // An even count has no middle slot, so it falls back to 9.
        if (itemsVisibleCount % 2 == 0) {
            itemsVisibleCount = DEFAULT_VISIBLE_COUNT;
        }
        isLoop = typedArray.getBoolean(R.styleable.WheelView_wv_isLoop, true);

        typedArray.recycle();
        visibleItems = new String[itemsVisibleCount];
        selectedItem = 0;
        // -1 lets computeLayout choose the default start (the middle item when looping, the first
        // item otherwise).
        initPosition = -1;

        initPaints();
    }

    /**
     * Even or unchanged counts are ignored. The visibleItems buffer is reallocated, but the slot
     * height follows only at the next computeLayout.
     */
    public void setItemsVisibleCount(int count) {
        if (count % 2 == 0 || count == itemsVisibleCount) {
            return;
        }
        itemsVisibleCount = count;
        visibleItems = new String[itemsVisibleCount];
    }

    private void initPaints() {
        outerPaint = new Paint();
        outerPaint.setColor(outerTextColor);
        outerPaint.setAntiAlias(true);
        outerPaint.setTypeface(Typeface.MONOSPACE);
        // The outer text uses a fixed 17dp, unlike the center text; setTextSize later gives both
        // paints the same size.
        outerPaint.setTextSize(DEFAULT_OUTER_TEXT_SIZE);

        centerPaint = new Paint();
        centerPaint.setColor(centerTextColor);
        centerPaint.setAntiAlias(true);
        centerPaint.setTextScaleX(textScaleX);
        centerPaint.setTypeface(Typeface.MONOSPACE);
        centerPaint.setTextSize(textSize);

        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
    }

    private void computeLayout() {
        // Returns early without items or before measurement; since both onMeasure and setItems
        // call it, it completes once both exist.
        if (items == null)
            return;
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        // From here viewWidth is the right edge of the content, used as the right bound of the
        // dividers and clip rects.
        viewWidth -= paddingRight;

        // 计算两条横线 和 选中项画笔的属性
        centerPaint.getTextBounds("星期",0, 2, textBounds);
        itemHeight = textBounds.height();
        // 弧长
        arcLength = (int) (viewHeight * Math.PI / 2);
        // item高度
        itemHeight = (int) (arcLength / ((itemsVisibleCount - 1) * lineSpacingMultiplier));
        // 计算开始y坐标
        centerY = viewHeight / 2;
        // The dividers sit symmetrically one pitch apart around the center: (400 - 78) / 2 = 161
        // and (400 + 78) / 2 = 239.
        firstDividerY = (int) ((viewHeight - lineSpacingMultiplier * itemHeight) / 2.0f);
        secondDividerY = (int) ((viewHeight + lineSpacingMultiplier * itemHeight) / 2.0f);
        //初始化起始位置
        if (initPosition == -1) {
            if (isLoop) {
                // Only when no position was set: looping starts mid-list (10 items give index 5),
                // non-looping starts at index 0.
                initPosition = (items.size() + 1) / 2;
            } else {
                initPosition = 0;
            }
        }
        currentIndex = initPosition;
    }

    /**
     * CLICK scrolls by the offset computed from the tapped slot; FLING and DAGGLE discard it and
     * snap to the nearest item boundary.
     */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    void startScroll(ACTION action) {
        stopScroll();
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            float itemHeight = lineSpacingMultiplier * this.itemHeight;
            // Positive remainder within one pitch. For example, with pitch 78 and scrollY -100,
            // the remainder is 56; since that exceeds 39, the offset becomes +22 and scrollY ends
            // at -78, the nearer boundary.
            scrollOffset = (int) ((scrollY % itemHeight + itemHeight) % itemHeight);
            if ((float) scrollOffset > itemHeight / 2) {
                scrollOffset = (int) (itemHeight - (float) scrollOffset);
            } else {
                scrollOffset = -scrollOffset;
            }
        }
        // Runs immediately, then every 10 ms after each run finishes.
        scheduledTask = scheduler.scheduleWithFixedDelay(new ScrollTask(this, scrollOffset), 0L, 10L, TimeUnit.MILLISECONDS);
    }

    /**
     * velocity is in pixels per second; a positive value lowers scrollY, moving toward earlier
     * items.
     */
    protected final void smoothScroll(float velocity) {
        stopScroll();
        scheduledTask = this.scheduler.scheduleWithFixedDelay(
                new FlingTask(this, velocity), 0, 10, TimeUnit.MILLISECONDS);
    }

    /**
     * cancel(true) also interrupts a run in progress. Clearing the field is what makes
     * onDetachedFromWindow see no active task.
     */
    public void stopScroll() {
        if (scheduledTask != null
                && !scheduledTask.isCancelled()) {
            scheduledTask.cancel(true);
            scheduledTask = null;
        }
    }

    public void disableLoop() {
        this.isLoop = false;
    }

    /**
     * Converts dp to px with the context density and applies the size to both paints.
     */
    public final void setTextSize(float size) {
        if (size > 0.0F) {
            DisplayMetrics dis = context.getResources().getDisplayMetrics();
            textSize = (int) (size * dis.density);
            outerPaint.setTextSize(this.textSize);
            centerPaint.setTextSize(this.textSize);
        }
    }

    /**
     * Negative positions become 0, while positions beyond the list (or any position before
     * setItems) are ignored. A value set before the first layout stops computeLayout from choosing
     * its default, and scrollY is left unchanged.
     */
    public final void setInitPosition(int position) {
        if (position < 0) {
            this.initPosition = 0;
        } else {
            if (items != null && items.size() > position) {
                this.initPosition = position;
            }
        }
    }

    public final void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, not copied; computeLayout may still return early if the view
     * is not yet measured.
     */
    public final void setItems(List<String> items) {
        this.items = items;
        this.computeLayout();
        invalidate();
    }

    /**
     * The value recorded by the last onDraw; it is 0 before anything is drawn.
     */
    public final int getSelectedItem() {
        return this.selectedItem;
    }

    /**
     * Posts selectionTask only when a listener is set, 200 ms after the snap ends.
     */
    protected final void scheduleRedraw() {
        if(listener!=null) {
            postDelayed(selectionTask, 200L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow shuts the scheduler down, so a re-attached view needs a new one.
        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        // A task was cancelled mid-way on detach, so on re-attach the view snaps to the nearest
        // item.
        if (scrollInterrupted) {
            scrollInterrupted = false;
            startScroll(ACTION.DAGGLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(selectionTask);
        // This must be read before stopScroll, which clears scheduledTask.
        scrollInterrupted = scheduledTask != null;
        stopScroll();
        scheduler.shutdownNow();
    }

    /**
     * Replaces View.setScaleX: the value is only stored as textScaleX, which getCenteredX
     * multiplies into the measured text width.
     */
    @Override
    public void setScaleX(float textScaleX) {
        this.textScaleX = textScaleX;
    }

    /**
     * Out-of-range positions and the already selected one are ignored. Otherwise the position
     * becomes the new anchor and scrollY is zeroed, so it is centered at the next draw.
     */
    public void setCurrentPosition(int position){
        if (items == null || items.isEmpty()) {
            return;
        }
        int count = items.size();
        boolean needRefresh = !((position < 0) || (position >= count) || (position == selectedItem));
        if(needRefresh){
            initPosition = position;
            scrollY = 0;
            scrollOffset = 0;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null || items.isEmpty())
            return;
        // 滚动一个item
        scrolledItemCount = (int) (scrollY / (lineSpacingMultiplier * itemHeight));
        // 换算出滚动后的位置
        currentIndex = initPosition + scrolledItemCount % items.size();
        if (!isLoop) {
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (currentIndex > items.size() - 1) {
                currentIndex = items.size() - 1;
            }
        } else {
            if (currentIndex < 0) {
                currentIndex = items.size() + currentIndex;
            }
            if (currentIndex > items.size() - 1) {
                currentIndex = currentIndex - items.size();
            }
        }

        // 滚动中实际的偏移
        int actualScrolledOffset = (int) (scrollY % (lineSpacingMultiplier * itemHeight));

        // 计算可见的item
        for (int i = 0; i < itemsVisibleCount; i++) {
            // Slot i shows the item at currentIndex - itemsVisibleCount / 2 + i, so the middle
            // slot shows currentIndex.
            int templateY = currentIndex - (itemsVisibleCount / 2 - i);
            if (isLoop) {
                // The while loops wrap indices however far they fall outside the list.
                while (templateY < 0) {
                    templateY = templateY + items.size();
                }
                while (templateY > items.size() - 1) {
                    templateY = templateY - items.size();
                }
                visibleItems[i] = items.get(templateY);
            } else if (templateY < 0) {
                // Without looping, slots past either end show blanks.
                visibleItems[i] = "";
            } else if (templateY > items.size() - 1) {
                visibleItems[i] = "";
            } else {
                visibleItems[i] = items.get(templateY);
            }
        }
        // 绘制item分割线
        canvas.drawLine(paddingLeft, firstDividerY, viewWidth, firstDividerY, dividerPaint);
        canvas.drawLine(paddingLeft, secondDividerY, viewWidth, secondDividerY, dividerPaint);

        for (int i = 0; i < itemsVisibleCount; i++) {
            canvas.save();
            final float itemHeight = lineSpacingMultiplier * this.itemHeight;
            // 弧长 L 转化成 弧度 α, α = L / r
            double radian = ((itemHeight * i - actualScrolledOffset) * Math.PI) / arcLength;
            // 弧度换算成角度
            double angle = 90D - (radian / Math.PI) * 180D;
            // 超出半圆范围的item不绘制
            if (angle >= 90D || angle <= -90D) {
                canvas.restore();
                continue;
            }
            // Top of the slot as projected from the cylinder: slot 4 in the example lands at about
            // 200 - 2 - 19.5 ≈ 178, so it spans 178 to 217, inside the dividers at 161 and 239.
            int translateY = (int) (centerY - Math.cos(radian) * centerY - (Math.sin(radian) * this.itemHeight / 2D));
            // 根据当前弧度进行y轴缩放
            canvas.translate(0.0F, translateY);
            // Squashes items vertically by sin(radian), so items near the top and bottom look
            // tilted away.
            canvas.scale(1.0F, (float) Math.sin(radian));

            // An item straddling a divider is drawn twice with complementary clips, outer paint on
            // the outside and center paint on the inside; the clip coordinates are local to the
            // translated slot.
            if (translateY <= firstDividerY && this.itemHeight + translateY >= firstDividerY) {
                // 第一条分界线之上的文字绘制
                canvas.save();
                // 这里是用来控制，每个item绘制的区域
                canvas.clipRect(0, 0, viewWidth, firstDividerY - translateY);
                // The baseline at the unspaced itemHeight puts the text on the bottom of the slot
                // box.
                canvas.drawText(visibleItems[i], getCenteredX(visibleItems[i], outerPaint, textBounds), this.itemHeight, outerPaint);
                canvas.restore();
                // 第一条分界线之下的文字绘制
                canvas.save();
                canvas.clipRect(0, firstDividerY - translateY, viewWidth, (int) (itemHeight));
                canvas.drawText(visibleItems[i], getCenteredX(visibleItems[i], centerPaint, textBounds), this.itemHeight, centerPaint);
                canvas.restore();
            } else if (translateY <= secondDividerY && this.itemHeight + translateY >= secondDividerY) {
                // 第二条分界线之上的文字绘制
                canvas.save();
                canvas.clipRect(0, 0, viewWidth, secondDividerY - translateY);
                canvas.drawText(visibleItems[i], getCenteredX(visibleItems[i], centerPaint, textBounds), this.itemHeight, centerPaint);
                canvas.restore();
                // 第二条分界线之下的文字绘制
                canvas.save();
                canvas.clipRect(0, secondDividerY - translateY, viewWidth, (int) (itemHeight));
                canvas.drawText(visibleItems[i], getCenteredX(visibleItems[i], outerPaint, textBounds), this.itemHeight, outerPaint);
                canvas.restore();
            } else if (translateY >= firstDividerY && this.itemHeight + translateY <= secondDividerY) {
                // 中间被选item绘制
                canvas.clipRect(0, 0, viewWidth, (int) (itemHeight));
                canvas.drawText(visibleItems[i], getCenteredX(visibleItems[i], centerPaint, textBounds), this.itemHeight, centerPaint);
                // Only an item lying fully between the dividers updates the selection. indexOf
                // returns the first match for duplicate strings, and when no slot fits between the
                // dividers the previous value stays.
                selectedItem = this.items.indexOf(visibleItems[i]);
            } else {
                // 其他item绘制
                canvas.clipRect(0, 0, viewWidth, (int) (itemHeight));
                canvas.drawText(visibleItems[i], getCenteredX(visibleItems[i], outerPaint, textBounds), this.itemHeight, outerPaint);
            }
            canvas.restore();
        }

        // The gradient overlay covers the whole view and fades the outer items.
        canvas.drawRect(0F, 0F, viewWidth, viewHeight, shadowPaint);
    }

    /**
     * Centers within paddingLeft..viewWidth: with viewWidth 300, paddingLeft 20 and text 100 px
     * wide, the scaled width is 105 and the result is (280 - 105) / 2 + 20 = 107. The shared
     * textBounds rect is overwritten.
     */
    private int getCenteredX(String text, Paint paint, Rect textBounds) {
        paint.getTextBounds(text,0, text.length(), textBounds);
        int result = 0;
        result = (int) (textBounds.width() * textScaleX);
        result = ((viewWidth - paddingLeft) - result) / 2 + paddingLeft;
        return result;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recomputes the layout on every measure pass, which also resets currentIndex to
        // initPosition.
        computeLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stops are fractions of the height, so the gradient is rebuilt whenever the size
        // changes.
        gradient = new LinearGradient(
                (int) (w / 2f), 0,
                (int) (w / 2f), h,
                gradientColors, gradientPositions, Shader.TileMode.CLAMP);
        shadowPaint.setShader(gradient);
    }
    @Override
    protected void onLayout(boolean isContentChanged, int startX, int startY, int endX, int endY){
        super.onLayout(isContentChanged,startX,startY,endX,endY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; its result decides whether the release branch below
        // handles the gesture.
        boolean eventConsumed = gestureDetector.onTouchEvent(event);
        float itemHeight = lineSpacingMultiplier * this.itemHeight;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The finger takes over from any running task, and the parent is kept from
                // intercepting vertical drags.
                touchDownTime = System.currentTimeMillis();
                stopScroll();
                lastTouchY = event.getRawY();
                if(getParent()!=null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is positive when the finger moves up, which raises scrollY toward later
                // items.
                float dy = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                scrollY += dy;
                if (!isLoop && items != null) {
                    // Non-looping bounds run from item 0 centered to the last item centered:
                    // initPosition 0, 10 items and pitch 78 give 0 to 702.
                    float top = -initPosition * itemHeight;
                    float bottom = (items.size() - 1 - initPosition) * itemHeight;
                    if (scrollY < top) {
                        scrollY = (int) top;
                    } else if (scrollY > bottom) {
                        scrollY = (int) bottom;
                    }
                }
                break;
            // Any other action, such as up or cancel, ends the touch.
            default:
                if (!eventConsumed) {
                    float y = event.getY();
                    // Converts the touch y into arc length from the top of the circle: with
                    // centerY 200, y = 200 gives acos(0) × 200 ≈ 314.
                    double l = Math.acos((centerY - y) / centerY) * centerY;
                    // Slot index under the finger, rounded: (314 + 39) / 78 → 4, the middle slot,
                    // so only the partial offset remains.
                    int circlePosition = (int) ((l + itemHeight / 2) / itemHeight);
                    float extraOffset = (scrollY % itemHeight + itemHeight) % itemHeight;
                    scrollOffset = (int) ((circlePosition - itemsVisibleCount / 2) * itemHeight - extraOffset);

                    // A press longer than 120 ms snaps in place (DAGGLE recomputes the offset); a
                    // shorter tap scrolls the tapped slot to the center.
                    if ((System.currentTimeMillis() - touchDownTime) > 120) {
                        startScroll(ACTION.DAGGLE);
                    } else {
                        startScroll(ACTION.CLICK);
                    }
                }
                // 放开父控件的事件拦截
                if(getParent()!=null)
                    getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        invalidate();
        // Always consumes, so the view keeps receiving the move and up events.
        return true;
    }

    /**
     * Decelerating fling: each 10 ms tick moves by velocity / 100 px and reduces the speed by 20
     * until it reaches 20 or less, then asks RefreshHandler to snap.
     */
    class FlingTask implements Runnable {

        private float velocity;
        private final float velocityLimit;
        private final LoopView view;

        @Override
        public final void run() {
            // The huge initial value marks the first run, which caps the start speed at ±2000
            // px/s.
            if (velocity == 2147483647.0F) {
                if (Math.abs(velocityLimit) > 2000.0F) {
                    if (velocityLimit > 0.0F) {
                        velocity = 2000.0F;
                    } else {
                        velocity = -2000.0F;
                    }
                } else {
                    velocity = velocityLimit;
                }
            }

            if (Math.abs(velocity) >= (float) 0 && Math.abs(velocity) <= 20.0F) {
                this.view.stopScroll();
                // MSG_FLING makes the handler call startScroll(FLING), which snaps to the nearest
                // item.
                this.view.handler.sendEmptyMessage(2000);
            } else {
                // Pixels for this 10 ms tick: 2000 px/s moves 20 px.
                int i = (int) (velocity * 10.0F / 1000.0F);
                view.scrollY = view.scrollY - i;
                // avoid dagged
                if (!this.view.isLoop) {
                    float itemHeight = this.view.lineSpacingMultiplier * this.view.itemHeight;
                    // On hitting a bound, scrollY is clamped and the speed is set to ±40; after
                    // this tick's deceleration it is ±20, so the next run stops the fling there.
                    if (this.view.scrollY <= (int) ((float) (-this.view.initPosition) * itemHeight)) {
                        this.velocity = 40.0F;
                        this.view.scrollY = (int) ((float) (-this.view.initPosition) * itemHeight);
                    } else if (view.scrollY >= (int) ((float) (this.view.items.size() - 1 - this.view.initPosition) * itemHeight)) {
                        this.view.scrollY = (int) ((float) (this.view.items.size() - 1 - this.view.initPosition) * itemHeight);
                        this.velocity = -40.0F;
                    }
                }

                // Starting from 2000, about 100 ticks pass before the stop threshold is reached.
                if (this.velocity < 0.0F) {
                    this.velocity += 20.0F;
                } else {
                    this.velocity -= 20.0F;
                }

                this.view.handler.sendEmptyMessage(1000);
            }

        }

        FlingTask(LoopView view, float velocity) {
            this.view = view;
            velocityLimit = velocity;
            this.velocity = 2.14748365E9F;
        }
    }

    /**
     * Snap animation: each 10 ms tick moves 10% of the remaining offset, at least 1 px, and sends
     * MSG_SCROLL_END once nothing is left.
     */
    class ScrollTask implements Runnable {

        private final LoopView view;
        int offset;
        int realTotalOffset;
        int realOffset;

        @Override
        public final void run() {
            // Integer.MAX_VALUE marks the first run, when the remaining distance is taken from
            // offset.
            if (realTotalOffset == Integer.MAX_VALUE) {
                realTotalOffset = offset;
            }

            // An offset of 22 moves 2, 2, then 1 px for 18 more ticks.
            realOffset = (int) ((float) realTotalOffset * 0.1F);
            if (realOffset == 0) {
                if (realTotalOffset < 0) {
                    realOffset = -1;
                } else {
                    realOffset = 1;
                }
            }

            if (Math.abs(realTotalOffset) <= 0) {
                this.view.stopScroll();
                this.view.handler.sendEmptyMessage(3000);
            } else {
                this.view.scrollY = this.view.scrollY + realOffset;
                this.view.handler.sendEmptyMessage(1000);
                realTotalOffset -= realOffset;
            }
        }

        ScrollTask(LoopView view, int offset) {
            this.view = view;
            this.offset = offset;
            this.realTotalOffset = Integer.MAX_VALUE;
            this.realOffset = 0;
        }
    }

    /**
     * Holds the view weakly so queued messages do not keep a detached view alive; each case checks
     * the reference first.
     */
    public static class RefreshHandler extends Handler {

        WeakReference<LoopView> viewRef;

        public static final int MSG_INVALIDATE = 1000;
        public static final int MSG_FLING = 2000;
        public static final int MSG_SCROLL_END = 3000;


        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case MSG_INVALIDATE:
                    if (viewRef.get() != null) {
                        viewRef.get().invalidate();
                    }
                    break;
                case MSG_FLING:
                    if (viewRef.get() != null) {
                        viewRef.get().startScroll(ACTION.FLING);
                    }
                    break;
                case MSG_SCROLL_END:
                    if (viewRef.get() != null) {
                        viewRef.get().scheduleRedraw();
                    }
                    break;
                default:
                    break;
            }

        }

        RefreshHandler(LoopView view) {
            viewRef = new WeakReference<>(view);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }


}
