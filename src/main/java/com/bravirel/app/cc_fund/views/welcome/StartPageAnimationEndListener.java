/*
 * Calls onFinish on the start page's animatorListener when the watched animation ends; start,
 * cancel and repeat are ignored.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.animation.Animator;

class StartPageAnimationEndListener implements Animator.AnimatorListener {
    final StartPageLayout startPage;

    StartPageAnimationEndListener(StartPageLayout startPageLayout) {
        startPage = startPageLayout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The field is read at end time, so a listener set or cleared mid-animation is respected.
        // A cancelled animator also delivers onAnimationEnd, so onFinish fires then too.
        if (startPage.animatorListener != null) {
            startPage.animatorListener.onFinish();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
