/*
 * Scales the dot at nextPosition by each animated Float value through the indicator's scaleDot.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.animation.ValueAnimator;

class IndicatorNextProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final IndicatorLayout indicator;

    IndicatorNextProgressListener(IndicatorLayout indicatorLayout) {
        indicator = indicatorLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Needed because nextPosition may be one past the last dot when the pager rests on the
        // final page.
        if (indicator.nextPosition >= 0 && indicator.nextPosition < indicator.pageCount) {
            indicator.scaleDot(indicator.nextPosition, ((Float) valueAnimator.getAnimatedValue()).floatValue());
        }
    }
}
