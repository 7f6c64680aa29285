/*
 * Feeds each frame of the sweep animator into the countdown view's sweep width and redraws the
 * view.
 */
package com.bravirel.app.cc_fund.views.account;

import android.animation.ValueAnimator;

class CountDownUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CountDownView view;

    CountDownUpdateListener(CountDownView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast needs a float-valued animator, and the value is truncated to whole pixels.
        float animatedValue = ((float) animation.getAnimatedValue());
        view.sweepWidth = (int) animatedValue;
        view.invalidate();
    }
}
