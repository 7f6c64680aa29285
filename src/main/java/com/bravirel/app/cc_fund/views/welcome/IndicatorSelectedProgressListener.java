/*
 * Scales the dot at prevPosition by each animated Float value through scaleDot, the counterpart of
 * the next-dot progress listener.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.animation.ValueAnimator;

class IndicatorSelectedProgressListener implements ValueAnimator.AnimatorUpdateListener {
    final IndicatorLayout indicator;

    IndicatorSelectedProgressListener(IndicatorLayout indicatorLayout) {
        indicator = indicatorLayout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Skips frames where prevPosition lies outside the dots, such as pageCount after settling
        // on the last page.
        if (indicator.prevPosition >= 0 && indicator.prevPosition < indicator.pageCount) {
            indicator.scaleDot(indicator.prevPosition, ((Float) valueAnimator.getAnimatedValue()).floatValue());
        }
    }
}
