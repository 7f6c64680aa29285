package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;

/**
 * Turns the laser one full turn clockwise and the rings half a turn back over the main animation,
 * both about the shared centre (width / 2, ringsHeight / 2).
 */
class FundRotateUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FundLoadingView view;

    FundRotateUpdateListener(FundLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        float centerX = view.getWidth() / 2f;
        float centerY = view.ringsHeight / 2f;
        view.ringsMatrix.setTranslate(view.ringsOffset.offsetX, view.ringsOffset.offsetY);
        view.ringsMatrix.postRotate(-180 * value, centerX, centerY);
        view.laserMatrix.setTranslate(view.laserOffset.offsetX, view.laserOffset.offsetY);
        view.laserMatrix.postRotate(360 * value, centerX, centerY);
        view.invalidate();
    }
}
