/*
 * Page indicator for a ViewPager, made of one flat dot per page. setViewPage attaches
 * IndicatorPageChangeListener and builds the dots from the adapter's count, and startFadeIn fades
 * the whole strip in. Four 3000 ms animators drive a page transition: one color animator goes from
 * active to inactive and one back, one scale animator shrinks from 1.5 to 1 and one grows back,
 * and the listeners attached to them receive the values. setCurrentProgress seeks all four to the
 * same time so they stay in step, after putting every dot other than prevPosition and nextPosition
 * back to inactive color and normal width.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class IndicatorLayout extends LinearLayout {

    private static final int ACTIVE_COLOR = 0xffffffff;
    private static final int INACTIVE_COLOR = 0x4dffffff;
    private static final float MAX_SCALE = 1.5f;
    private static final float MIN_SCALE = 1f;

    /**
     * Rebuilt in index order, so index i holds page i's dot.
     */
    List<View> dots = new ArrayList<>();
    private int dotWidth;
    private int dotHeight;
    private int dotMargin;
    private static final int FADE_DURATION = 300;
    private static final int CYCLE_DURATION = 3000;
    /**
     * Taken from the adapter when setViewPage runs and used to size the dot loops.
     */
    int pageCount;

    int prevPosition;
    int nextPosition;

    private ObjectAnimator fadeInAnimator;
    private ValueAnimator colorFadeIn;
    private ValueAnimator colorFadeOut;
    private ValueAnimator scaleDown;
    private ValueAnimator scaleUp;

    private ViewPager.OnPageChangeListener pageChangeListener = new IndicatorPageChangeListener(this);

    public IndicatorLayout(Context context) {
        this(context, null);
    }

    public IndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        dotWidth = UIUtil.INSTANCE.dipToPixels(12);
        dotHeight = UIUtil.INSTANCE.dipToPixels(4);
        dotMargin = UIUtil.INSTANCE.dipToPixels(6);
        initAnimators();
    }

    /**
     * 显示所有indicator
     */
    private void addDots() {
        removeAllViews();
        dots.clear();
        for (int i = 0; i < pageCount; i++) {
            View container = new View(getContext());
            // mutate gives each dot its own drawable state, so recoloring one dot's background
            // does not recolor others built from the same resource.
            container.setBackground(getResources().getDrawable(R.drawable.shape_rect_indicator).mutate());
            LayoutParams lp = new LayoutParams(dotWidth, dotHeight);
            lp.leftMargin = dotMargin;
            lp.rightMargin = dotMargin;
            dots.add(container);
            addView(container, lp);
        }
    }

    /**
     * indicator与viewpager进行绑定
     */
    public void setViewPage(ViewPager viewPager) {
        // A pager with its adapter already set is required, since the dot count comes from the
        // adapter.
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("Viewpager init error");
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        pageCount = viewPager.getAdapter().getCount();
        addDots();
    }

    public void startFadeIn() {
        fadeInAnimator.start();
    }

    private void initAnimators() {
        fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(FADE_DURATION);
        fadeInAnimator.addListener(new IndicatorFadeInListener(this));

        // ArgbEvaluator blends the int values per channel; counting through the raw integers would
        // pass through unrelated colors.
        colorFadeIn = ValueAnimator.ofInt(ACTIVE_COLOR, INACTIVE_COLOR).setDuration(CYCLE_DURATION);
        colorFadeIn.setEvaluator(new ArgbEvaluator());
        colorFadeIn.addUpdateListener(new IndicatorSelectedColorListener(this));

        colorFadeOut = ValueAnimator.ofInt(INACTIVE_COLOR, ACTIVE_COLOR).setDuration(CYCLE_DURATION);
        colorFadeOut.setEvaluator(new ArgbEvaluator());
        colorFadeOut.addUpdateListener(new IndicatorNextColorListener(this));

        // Scale uses the same 3000 ms as the colors, so one progress value keeps width and color
        // in step.
        scaleDown = ValueAnimator.ofFloat(MAX_SCALE, MIN_SCALE).setDuration(CYCLE_DURATION);
        scaleDown.addUpdateListener(new IndicatorSelectedProgressListener(IndicatorLayout.this));

        scaleUp = ValueAnimator.ofFloat(MIN_SCALE, MAX_SCALE).setDuration(CYCLE_DURATION);
        scaleUp.addUpdateListener(new IndicatorNextProgressListener(IndicatorLayout.this));
    }

    final void scaleDot(int index, float value) {
        View dot = dots.get(index);
        // The pivot keeps end dots growing inward: the first grows leftward from its right edge,
        // the last rightward from its left edge, middle dots both ways. A 12 dp dot at scale 1.5
        // gains 6 dp on one side at the ends, or 3 dp per side in the middle. With one page, index
        // 0 takes the first branch.
        if (index == 0) {
            dot.setPivotX(dot.getMeasuredWidth());
        } else if (index == pageCount - 1) {
            dot.setPivotX(0);
        } else {
            dot.setPivotX(dot.getMeasuredWidth() / 2f);
        }
        dot.setScaleX(value);
    }

    /**
     * 用于同步播放进程
     */
    final void setCurrentProgress(int progress) {
        // Other dots are reset first, so a dot left from an earlier transition goes back to
        // inactive and normal width before the animators are seeked.
        resetDots();
        // setCurrentPlayTime seeks without starting, so progress in ms picks a point on each
        // curve; 1500 is halfway, giving scale 1.25 under the default easing.
        colorFadeIn.setCurrentPlayTime(progress);
        colorFadeOut.setCurrentPlayTime(progress);
        scaleDown.setCurrentPlayTime(progress);
        scaleUp.setCurrentPlayTime(progress);
    }

    /**
     * 重置indicator的状态
     */
    private void resetDots() {
        for (int i = 0; i < pageCount; i++) {
            // The two dots of the current transition are skipped; the animators set their color
            // and width.
            if (i != prevPosition && i != nextPosition) {
                ((GradientDrawable) dots.get(i).getBackground()).setColor(INACTIVE_COLOR);
                dots.get(i).setScaleX(MIN_SCALE);
            }
        }
    }
}
