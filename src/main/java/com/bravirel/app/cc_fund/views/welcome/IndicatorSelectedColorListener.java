/*
 * Paints each animated Integer color onto the dot at prevPosition, the dot being left.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

class IndicatorSelectedColorListener implements ValueAnimator.AnimatorUpdateListener {
    final IndicatorLayout indicator;

    IndicatorSelectedColorListener(IndicatorLayout indicatorLayout) {
        indicator = indicatorLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // After the pager settles on the last page, prevPosition is bumped to pageCount, so
        // out-of-range frames are skipped.
        if (indicator.prevPosition >= 0 && indicator.prevPosition < indicator.pageCount) {
            // Requires Integer animated values and a GradientDrawable dot background.
            int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            ((GradientDrawable) indicator.dots.get(indicator.prevPosition).getBackground()).setColor(
                    intValue);
        }
    }
}
