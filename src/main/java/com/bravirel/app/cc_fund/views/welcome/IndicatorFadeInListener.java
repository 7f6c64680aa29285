package com.bravirel.app.cc_fund.views.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the dot row visible as its fade-in starts.
 */
class IndicatorFadeInListener extends AnimatorListenerAdapter {
    final IndicatorLayout indicator;

    IndicatorFadeInListener(IndicatorLayout indicatorLayout) {
        indicator = indicatorLayout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        indicator.setVisibility(View.VISIBLE);
    }
}
