package com.bravirel.app.common.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Tells the loading view's listener when the main animation has ended.
 */
class FundAnimationEndListener extends AnimatorListenerAdapter {
    final FundLoadingView view;

    FundAnimationEndListener(FundLoadingView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (view.listener != null) {
            view.listener.onFinished();
        }
    }
}
