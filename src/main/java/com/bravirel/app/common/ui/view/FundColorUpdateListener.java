package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;
import android.graphics.Color;

/**
 * Widens the glow circles with the pulse value (1.0 to 2.46 times the base radius, the middle one
 * half as far) and fades them out as they grow.
 */
class FundColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private static final float MAX_PULSE = 2.46f;
    private static final int GLOW_ALPHA = 77;
    final FundLoadingView view;

    FundColorUpdateListener(FundLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        view.outerRadius = view.baseRadius * value;
        view.middleRadius = view.baseRadius * (1 + (value - 1) / 2);
        float fade = (MAX_PULSE - value) / (MAX_PULSE - 1);
        view.outerGlowColor = Color.argb((int) (GLOW_ALPHA * fade), 56, 194, 240);
        view.innerGlowColor = Color.argb((int) (GLOW_ALPHA * (0.5f + fade / 2)), 56, 194, 240);
        view.invalidate();
    }
}
