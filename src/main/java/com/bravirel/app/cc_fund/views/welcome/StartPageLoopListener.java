package com.bravirel.app.cc_fund.views.welcome;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

/**
 * Restarts both animations after each run. A null listener ends the loop, the same as a skippable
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

    // Runs the animations unless the listener reports the start page skippable
    @Override
    public void onAnimationEnd(Animator animator) {
        if (startPage.animatorListener != null && !startPage.animatorListener.isSkippable()) {
            this.animator.start();
            this.animatorSet.start();
            if (startPage.animatorListener != null) {
                // onStart fires only after both animations have been restarted.
                startPage.animatorListener.onStart();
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
