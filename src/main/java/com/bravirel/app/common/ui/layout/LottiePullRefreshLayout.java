/*
 * Pull-to-refresh container that holds one content view, target, plus a header showing a Lottie
 * animation. onInterceptTouchEvent decides when a downward drag, or any drag during a refresh,
 * belongs to this layout. onTouchEvent then turns finger travel into an offset for target through
 * moveTarget, which also shifts the animation down through the overridden offsetTopAndBottom. A
 * release past triggerOffset calls updateRefreshing, which animates the content to finalOffset and
 * then calls the OnRefreshListener; a shorter release or setRefreshing(false) runs animateToStart
 * back to 0. Both animations run on the header but move target on each frame, sharing
 * currentOffset, startOffset and refreshProgress with the touch code.
 */
package com.bravirel.app.common.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.bravirel.app.common.R;
import com.bravirel.app.common.utils.UIUtil;

public class LottiePullRefreshLayout extends ViewGroup {

    /**
     * Marker for no tracked pointer; getMotionEventY returns the same value as -1f when the
     * pointer is missing from an event.
     */
    private static final int INVALID_POINTER = -1;
    /**
     * Fraction of finger travel applied to the pull when not refreshing, so 200px of finger travel
     * counts as 100px.
     */
    private static final float DRAG_RATE = .5f;
    /**
     * Scales the tension curve in onTouchEvent; with 2, the extra pull past the trigger adds at
     * most finalOffset pixels.
     */
    private static final float DRAG_FACTOR = 2f;
    /**
     * Release distance in dp, after DRAG_RATE scaling, past which a drag starts a refresh;
     * converted to pixels in triggerOffset.
     */
    private static final int DEFAULT_TRIGGER_DP = 60;
    /**
     * Content child picked by ensureTarget; this is the view that actually moves.
     */
    View target;
    private int touchSlop;
    LottieAnimationView animationView;
    private int triggerOffset;
    /**
     * Last known top of target in pixels, refreshed by every moveTarget; the touch code turns
     * absolute positions into deltas against it.
     */
    int currentOffset;
    private int activePointerId;
    private boolean isBeingDragged;
    boolean refreshing;
    /**
     * currentOffset at ACTION_DOWN, so a drag during a refresh continues from where the content
     * already sits.
     */
    private int touchStartOffset;
    private float initialMotionY;
    /**
     * True while target receives events forwarded from a gesture this layout intercepted; it needs
     * a DOWN before any moves and a CANCEL when the layout takes the drag back.
     */
    private boolean sentDownEvent;
    /**
     * Whether the refresh now starting calls the listener once it reaches its position; false for
     * setRefreshing.
     */
    boolean shouldNotify;
    View header;
    public int toStartDuration;
    public int refreshDuration;
    /**
     * Top offset at which the current animation started, captured just before it runs.
     */
    int startOffset;
    /**
     * Offset the content rests at while refreshing; set to triggerOffset in the constructor.
     */
    int finalOffset;
    OnRefreshListener listener;

    private Interpolator decelerateInterpolator;

    /**
     * Runs on the header only as a clock; each frame slides target from startOffset back to 0 and
     * rewinds the Lottie progress.
     */
    private final Animation animateToStartAnimation = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            animateOffset(interpolatedTime);
        }
    };

    /**
     * Each frame moves target linearly from startOffset to finalOffset, given as a delta from its
     * current top, and scales the Lottie progress from 0 up to refreshProgress.
     */
    private final Animation animateToRefreshPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            moveTarget((int) (startOffset + (finalOffset - startOffset) * interpolatedTime) - target.getTop(), false);
            animationView.setProgress(refreshProgress * interpolatedTime);
        }
    };

    private Animation.AnimationListener refreshAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // If refreshing was switched off while the content moved into place, it goes straight
            // back; otherwise the listener fires only for refreshes started by a release, and
            // startOffset records the resting offset.
            if (refreshing) {
                if (shouldNotify && listener != null) {
                    listener.onRefresh();
                }
                startOffset = currentOffset;
            } else {
                animateToStart();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private Animation.AnimationListener toStartAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // A refresh started during the return animation now owns the position, so nothing is
            // reset.
            if (refreshing) {
                return;
            }
            animationView.cancelAnimation();
            // A zero move only resyncs currentOffset and the animation view's margin.
            moveTarget(0, false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };
    /**
     * Share of the trigger distance reached by the current pull, 0..1; set in onTouchEvent, reset
     * on each ACTION_DOWN, and used to scale the Lottie progress in both animations.
     */
    private float refreshProgress;

    public int getFinalOffset() {
        return finalOffset;
    }

    public LottiePullRefreshLayout(Context context) {
        this(context, null);
    }

    public LottiePullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        decelerateInterpolator = new DecelerateInterpolator(2);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Both animations use the platform medium animation time until setAnimationDurations
        // changes them.
        toStartDuration = refreshDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        triggerOffset = dipToPx(DEFAULT_TRIGGER_DP);
        finalOffset = triggerOffset;
        maxHeaderOffset = UIUtil.INSTANCE.dipToPixels(30);
        // The header is added at index 0 and hidden until the first drag or refresh. ensureTarget
        // skips it when picking the content child.
        header = LayoutInflater.from(getContext()).inflate(R.layout.layout_refresh_header, null);
        animationView = (LottieAnimationView) header.findViewById(R.id.animation_view);
        animationView.setAnimation("loading_blue.json");
        header.setVisibility(GONE);


        addView(header, 0);
        setWillNotDraw(false);
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sizes this layout from the specs alone; both children are then measured
        // to the same inner box, so the header covers exactly the area of the content.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        // Without a content child the header is not measured either.
        if (target == null) {
            return;
        }

        int feedWidth = getMeasuredWidth() - getPaddingRight() - getPaddingLeft();
        int feedHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        target.measure(
                MeasureSpec.makeMeasureSpec(feedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(feedHeight, MeasureSpec.EXACTLY));

        header.measure(
                MeasureSpec.makeMeasureSpec(feedWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(feedHeight, MeasureSpec.EXACTLY));
    }

    /**
     * After target is set it is never chosen again. The loop has no break, so with several
     * non-header children the last one becomes target.
     */
    private void ensureTarget() {
        if (target == null && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View firstChild = getChildAt(i);
                if (firstChild == header) {
                    continue;
                }
                target = firstChild;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh this layout may take the gesture even when the content can scroll;
        // otherwise scrollable content keeps it. target must be set, since canChildScrollUp reads
        // it.
        if (!isEnabled() || canChildScrollUp() && !refreshing) {
            return false;
        }

        final int action = MotionEventCompat.getActionMasked(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // A zero move resyncs currentOffset with the real top of target before it is saved
                // as touchStartOffset.
                if (!refreshing) {
                    moveTarget(0, true);
                }

                activePointerId = MotionEventCompat.getPointerId(event, 0);
                isBeingDragged = false;
                final float initialMotionY = getMotionEventY(event, activePointerId);
                // A missing pointer ends interception for this event.
                if (initialMotionY == INVALID_POINTER) {
                    return false;
                }
                this.initialMotionY = initialMotionY;
                this.touchStartOffset = currentOffset;
                this.sentDownEvent = false;
                refreshProgress = 0f;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }
                final float y = getMotionEventY(event, activePointerId);
                if (y == INVALID_POINTER) {
                    return false;
                }
                final float yDiff = y - this.initialMotionY;
                // During a refresh any downward move, or any move while the content is pushed
                // down, is taken; otherwise a downward move beyond touchSlop starts the drag, and
                // the flag stays set until UP or CANCEL.
                if (refreshing) {
                    isBeingDragged = yDiff >= 0 || currentOffset > 0;
                } else if (yDiff > touchSlop && !isBeingDragged) {
                    isBeingDragged = true;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = INVALID_POINTER;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
        }

        // Returning true sends the rest of the gesture to onTouchEvent and a CANCEL to the child.
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = false;
        // Only gestures claimed in onInterceptTouchEvent are handled here.
        if (!isBeingDragged) {
            consumed = super.onTouchEvent(event);
            return consumed;
        }

        final int action = MotionEventCompat.getActionMasked(event);

        switch (action) {

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);

                if (pointerIndex < 0) {
                    return false;
                }

                final float y = MotionEventCompat.getY(event, pointerIndex);
                final float yDiff = y - initialMotionY;

                int targetY = currentOffset;

                if (refreshing) {

                    // New position measured from where the content sat at touch down: starting at
                    // 120 and moving up 50 gives 70.
                    int diff = (int) (yDiff + this.touchStartOffset);

                    // Content that can scroll takes the move itself; the reference point follows
                    // the finger and touchStartOffset becomes 0, so a later pull down is measured
                    // from here.
                    if (canChildScrollUp()) {
                        initialMotionY = y;
                        touchStartOffset = 0;
                        // target never saw this gesture's DOWN because it was intercepted, so one
                        // is built and sent once before moves are forwarded.
                        if (sentDownEvent) {
                            target.dispatchTouchEvent(event);
                        } else {
                            MotionEvent downEvent = MotionEvent.obtain(event);
                            downEvent.setAction(MotionEvent.ACTION_DOWN);
                            sentDownEvent = true;
                            target.dispatchTouchEvent(downEvent);
                            downEvent.recycle();
                        }

                    } else {

                        // Pushed above 0: the content is pinned at 0 and the finger now scrolls
                        // target.
                        if (diff < 0) {
                            targetY = 0;

                            if (sentDownEvent) {
                                target.dispatchTouchEvent(event);
                            } else {
                                MotionEvent downEvent = MotionEvent.obtain(event);
                                downEvent.setAction(MotionEvent.ACTION_DOWN);
                                sentDownEvent = true;
                                target.dispatchTouchEvent(downEvent);
                                downEvent.recycle();
                            }

                        } else if (diff > triggerOffset) {
                            // A pull past the trigger during a refresh is clamped to
                            // triggerOffset.
                            targetY = triggerOffset;
                        } else {

                            targetY = diff;

                            // Back in the header range: the forwarded gesture on target is
                            // cancelled so it stops scrolling.
                            if (sentDownEvent) {
                                MotionEvent cancelEvent = MotionEvent.obtain(event);
                                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                                sentDownEvent = false;
                                target.dispatchTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }
                        }
                    }

                } else {

                    // With triggerOffset = finalOffset = 120px, yDiff 200 gives progress 100/120 =
                    // 0.83 with no tension, so targetY is 100; yDiff 360 gives progress 1, extraOS
                    // 60, tension input 0.5, tensionPercent 0.219 and extraMove 52.5, so targetY
                    // is 172.
                    float originalDragPercent = DRAG_RATE * yDiff / triggerOffset;

                    float dragPercent = originalDragPercent;

                    // An upward drag returns false without moving anything.
                    if (dragPercent < 0) {
                        return false;
                    }

                    refreshProgress = Math.min(1f, Math.abs(dragPercent));
                    float extraOS = Math.abs(yDiff * DRAG_RATE) - triggerOffset;

                    float slingshotDist = finalOffset;
                    // Overshoot past the trigger is clamped to 0..2 slingshot distances and scaled
                    // to 0..2; tensionPercent is then at most 0.5, so extraMove never exceeds
                    // finalOffset and targetY stays at or below twice finalOffset.
                    float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
                    float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * DRAG_FACTOR;
                    float extraMove = slingshotDist * tensionPercent * 2;

                    targetY = (int) ((slingshotDist * refreshProgress) + extraMove);

                    // The header becomes visible on the first pulling move.
                    if (header.getVisibility() != VISIBLE) {
                        header.setVisibility(VISIBLE);
                    }

                    // Past the trigger the Lottie frame is left unchanged.
                    if (yDiff * DRAG_RATE < triggerOffset) {
                        animationView.setProgress(refreshProgress);
                    }
                }

                // moveTarget takes a delta, so the absolute targetY is turned into one against
                // currentOffset.
                moveTarget(targetY - currentOffset, true);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(event);
                // The newest finger takes over tracking.
                activePointerId = MotionEventCompat.getPointerId(event, index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (activePointerId == INVALID_POINTER) {
                    return false;
                }

                // During a refresh a release only ends any forwarded gesture on target; the
                // content stays where it is.
                if (refreshing) {
                    if (sentDownEvent) {
                        target.dispatchTouchEvent(event);
                        sentDownEvent = false;
                    }
                    return false;
                }

                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                final float y = MotionEventCompat.getY(event, pointerIndex);
                // Uses the same DRAG_RATE scaling as the move, so more than twice triggerOffset of
                // finger travel starts a refresh.
                float destinyY = (y - initialMotionY) * DRAG_RATE;
                isBeingDragged = false;
                if (destinyY > triggerOffset) {
                    // The second argument, true, makes the listener fire once the content reaches
                    // finalOffset.
                    updateRefreshing(true, true);
                } else {
                    refreshing = false;
                    animateToStart();
                }
                activePointerId = INVALID_POINTER;
                return false;
            }
        }

        // true keeps the remaining events of the gesture coming here.
        return true;
    }

    /**
     * New durations apply the next time an animation starts, since both start methods set them
     * then.
     */
    public void setAnimationDurations(int toStartDuration, int refreshDuration) {
        this.toStartDuration = toStartDuration;
        this.refreshDuration = refreshDuration;
    }

    private int dipToPx(int dip) {
        Resources resources = getContext().getResources();
        int ret = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, resources.getDisplayMetrics());
        return ret;
    }

    /**
     * Records the current offset as the start point, stops any animation running on the header and
     * starts the return animation there.
     */
    final void animateToStart() {
        startOffset = currentOffset;
        animateToStartAnimation.reset();
        animateToStartAnimation.setDuration(toStartDuration);
        animateToStartAnimation.setInterpolator(decelerateInterpolator);
        animateToStartAnimation.setAnimationListener(toStartAnimationListener);
        header.clearAnimation();
        header.startAnimation(animateToStartAnimation);
    }

    private void animateToCorrectPosition() {
        startOffset = currentOffset;
        animateToRefreshPosition.reset();
        animateToRefreshPosition.setDuration(refreshDuration);
        animateToRefreshPosition.setInterpolator(decelerateInterpolator);
        animateToRefreshPosition.setAnimationListener(refreshAnimationListener);
        header.clearAnimation();
        header.startAnimation(animateToRefreshPosition);
    }

    private void animateOffset(float interpolatedTime) {
        // Example: startOffset 120, interpolatedTime 0.5 and a target top of 90 give 120 - 60 - 90
        // = -30, which moves the content up to 60.
        int targetTop = startOffset - (int) (startOffset * interpolatedTime) - target.getTop();
        moveTarget(targetTop, false);
        animationView.setProgress(refreshProgress * (1 - interpolatedTime));
    }

    /**
     * Switch for code rather than touch: refreshes started here never call the listener.
     */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            updateRefreshing(refreshing, false);
        }
    }

    /**
     * Does nothing when the state is unchanged. Turning on sets the Lottie progress to 1 and shows
     * the header before animating to finalOffset; turning off slides back to 0.
     */
    private void updateRefreshing(boolean refresh, boolean shouldNotify) {
        if (refreshing != refresh) {
            this.shouldNotify = shouldNotify;
            ensureTarget();
            refreshing = refresh;
            if (refreshing) {
                animationView.setProgress(1f);
                header.setVisibility(VISIBLE);
                animateToCorrectPosition();
            } else {
                animateToStart();
            }
        }
    }

    /**
     * When the active finger lifts, tracking passes to the other of the first two pointers.
     */
    private void onSecondaryPointerUp(MotionEvent event) {
        final int pointerIndex = MotionEventCompat.getActionIndex(event);
        final int pointerId = MotionEventCompat.getPointerId(event, pointerIndex);

        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = MotionEventCompat.getPointerId(event, newPointerIndex);
        }
    }

    /**
     * Returns -1 when the pointer is not in this event.
     */
    private float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
        if (index < 0) {
            return -1;
        }
        return MotionEventCompat.getY(ev, index);
    }

    /**
     * Moves the content by a delta, stores its new top in currentOffset and, through the override
     * below, shifts the animation view; this layout itself does not move.
     */
    private void moveTarget(int offset, boolean fromTouch) {
        target.offsetTopAndBottom(offset);
        currentOffset = target.getTop();
        offsetTopAndBottom(offset);

        // Below API level 11 the layout is invalidated explicitly after touch moves.
        if (fromTouch && Build.VERSION.SDK_INT < 11) {
            invalidate();
        }
    }

    /**
     * Half of the total offset kept as a float so odd pixel deltas are not lost: two moves of 3
     * give 1.5, then 3.0, for margins of 1, then 3.
     */
    private float offsetAccumulator = 0;
    /**
     * Cap for the animation view's top margin, 30dp in pixels.
     */
    private int maxHeaderOffset;

    /* Moves the animation view down by half the offset, capped at maxHeaderOffset */
    @Override
    public void offsetTopAndBottom(int offset) {
        // The layout params of the animation view must be FrameLayout.LayoutParams, or this cast
        // throws. Because this overrides View.offsetTopAndBottom, any call to it on this layout
        // changes only that margin.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) animationView.getLayoutParams();
        offsetAccumulator += offset / 2f;
        int offsetInt = (int) offsetAccumulator;
        lp.topMargin = Math.min(offsetInt, maxHeaderOffset);
        animationView.setLayoutParams(lp);
    }

    /**
     * Direction -1 asks whether target can scroll toward its top; before API level 14 the first
     * list row or scrollY is checked by hand.
     */
    private boolean canChildScrollUp() {
        boolean result = true;
        if (Build.VERSION.SDK_INT < 14) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                result = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                result = target.getScrollY() > 0;
            }
        } else {
            result = ViewCompat.canScrollVertically(target, -1);
        }

        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        if (target == null) {
            return;
        }
        final int height = getMeasuredHeight();
        final int width = getMeasuredWidth();
        final int left = getPaddingLeft();
        final int top = getPaddingTop();
        final int right = getPaddingRight();
        final int bottom = getPaddingBottom();

        // Once target has been laid out its current displacement is kept, so a relayout during a
        // drag or refresh does not snap it back; the header always fills the inner area without a
        // shift.
        final int offset = target.getHeight() == 0 ? 0 : target.getTop() - top;
        target.layout(left, top + offset, left + width - right, top + height - bottom + offset);
        header.layout(left, top, left + width - right, top + height - bottom);
    }

    /**
     * The listener is called only from refreshAnimationListener, for refreshes started by a
     * release.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
