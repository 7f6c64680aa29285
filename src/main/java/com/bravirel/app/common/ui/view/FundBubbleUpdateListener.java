package com.bravirel.app.common.ui.view;

import android.animation.ValueAnimator;

/**
 * Fades and scales the six text images one after another: item i starts at progress i / 6.
 */
class FundBubbleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final FundLoadingView view;

    FundBubbleUpdateListener(FundLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        int count = view.textItems.size();
        for (int i = 0; i < count; i++) {
            FundLoadingView.TextItem item = view.textItems.get(i);
            float start = i / 6f;
            item.alpha = view.computeAlpha(progress, start);
            float scale = (float) view.computeScale(progress, start);
            // Scaled about the image's centre, then placed at its point.
            item.matrix.setScale(scale, scale, item.bitmap.getWidth() / 2f, item.bitmap.getHeight() / 2f);
            if (item.position != null) {
                item.matrix.postTranslate(item.position.offsetX, item.position.offsetY);
            }
        }
        view.invalidate();
    }
}
