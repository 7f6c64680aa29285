package com.bravirel.app.cc_fund.views.welcome;

import android.animation.Animator;
import android.view.View;

/**
 * Makes the dot row visible as its fade-in starts.
 */
class IndicatorFadeInListener implements Animator.AnimatorListener {
    final IndicatorLayout indicator;

    IndicatorFadeInListener(IndicatorLayout indicatorLayout) {
        indicator = indicatorLayout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        indicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
