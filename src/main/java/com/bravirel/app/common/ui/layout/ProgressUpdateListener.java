/*
 * Drives the LineRectLayout animation: each animator frame writes the animated float straight into
 * the layout's progress field and redraws it.
 */
package com.bravirel.app.common.ui.layout;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final LineRectLayout layout;

    ProgressUpdateListener(LineRectLayout layout) {

        this.layout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        layout.progress = (float) animation.getAnimatedValue();
        layout.invalidate();
    }
}
