/*
 * The switch is drawn entirely from progress, a float from 0 to 1. Paint draws the grey track,
 * then the blue track over it with alpha set by progress, then the thumb, whose x position comes
 * from progress. setChecked animates progress from wherever it is now. setCheckedImmediately
 * cancels any running animation and sets progress directly. The size is fixed at 51x31 dp plus
 * padding, unless the parent's measure spec limits it.
 */
package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, blue when on and grey when off, with a white thumb that
 * slides to the right when on. setChecked slides the thumb, setCheckedImmediately puts it there at
 * once; both tell the OnCheckedChangeListener of a change.
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = 0xFF38C2F0;
    private static final int COLOR_OFF = 0xFFDDDDDD;
    private static final int COLOR_THUMB = 0xFFFFFFFF;
    /**
     * Field initialisers run after the super constructor. paint is therefore still null if that
     * constructor calls setChecked, and setChecked relies on this.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    /**
     * Thumb position: 0 at the left (off), 1 at the right (on).
     */
    private float progress;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setButtonDrawable(null);
        setBackground(null);
        // Called after the super constructor has applied any checked attribute, so the thumb
        // starts in place with no animation.
        progress = isChecked() ? 1 : 0;
    }

    @Override
    public void setChecked(boolean checked) {
        // Taken before super.setChecked, because after that call isChecked() already equals
        // checked.
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        // The super constructor may get here before the fields are set.
        if (changed && paint != null) {
            if (animator != null) {
                // Cancelled so two animators never write progress at once. The new animator starts
                // from the current progress, so reversing at 0.4 runs from 0.4 to 0 over the full
                // 200 ms.
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(progress, checked ? 1 : 0).setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    public void setCheckedImmediately(boolean checked) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // This calls CompoundButton's setChecked directly, not the override above, so no animator
        // is created. The checked-change listener is still told of the change.
        super.setChecked(checked);
        progress = checked ? 1 : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (51 * density) + getPaddingLeft() + getPaddingRight();
        int height = (int) (31 * density) + getPaddingTop() + getPaddingBottom();
        // resolveSize uses an EXACTLY size as given and caps the wanted size at an AT_MOST limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = rect.height() / 2;
        // Blends grey toward blue: progress 0.5 gives alpha 128 for the blue layer.
        int on = Math.round(0xFF * progress);
        paint.setColor(COLOR_OFF);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(COLOR_ON);
        paint.setAlpha(on);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The thumb's radius is 88% of the track's half-height, which leaves a rim of track around
        // it.
        float inset = radius * 0.12f;
        // The thumb's centre moves from left+radius to right-radius. With a track 51 px wide and
        // 31 px high, radius is 15.5 and the thumb travels 20 px times progress.
        float thumbX = rect.left + radius + (rect.width() - 2 * radius) * progress;
        paint.setColor(COLOR_THUMB);
        canvas.drawCircle(thumbX, rect.centerY(), radius - inset, paint);
    }
}
