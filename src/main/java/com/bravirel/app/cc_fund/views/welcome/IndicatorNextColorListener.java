/*
 * Paints each animated color value onto the dot at the indicator's nextPosition, the dot the
 * scroll is moving toward.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

class IndicatorNextColorListener implements ValueAnimator.AnimatorUpdateListener {
    final IndicatorLayout indicator;

    IndicatorNextColorListener(IndicatorLayout indicatorLayout) {
        indicator = indicatorLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // nextPosition can equal pageCount when the pager rests on the last page, so this check
        // skips such frames instead of indexing past the dots.
        if (indicator.nextPosition >= 0 && indicator.nextPosition < indicator.pageCount) {
            // The animator must yield Integer values and the dot background must be a
            // GradientDrawable, or these casts throw.
            int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
            ((GradientDrawable) indicator.dots.get(indicator.nextPosition).getBackground()).setColor(
                    intValue);
        }
    }
}
