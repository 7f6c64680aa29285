package com.bravirel.app.cc_fund.views.welcome;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * Restarts both animations after each run. A null listener ends the loop, the same as a stopped
 * one.
 */
class StartPageLoopListener implements Animator.AnimatorListener {
    final StartPageLayout startPage;
    final ObjectAnimator animator;
    final AnimatorSet animatorSet;

    StartPageLoopListener(StartPageLayout startPageLayout, ObjectAnimator objectAnimator,
            AnimatorSet animatorSet) {
        startPage = startPageLayout;
        animator = objectAnimator;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    // Restarts the animations until the listener reports it is stopped
    @Override
    public void onAnimationEnd(Animator animator) {
        if (startPage.animatorListener != null && !startPage.animatorListener.isStopped()) {
            this.animator.start();
            this.animatorSet.start();
            if (startPage.animatorListener != null) {
                // onAnimationRepeated fires only after both animations have been restarted.
                startPage.animatorListener.onAnimationRepeated();
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
