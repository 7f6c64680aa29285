/*
 * Chains WelcomeFragment's slide-ins: when the title animator starts, the title becomes visible,
 * and when it ends, the content animator starts. The content therefore moves only after the title
 * has finished.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.animation.Animator;
import android.view.View;

class WelcomeAnimatorListener implements Animator.AnimatorListener{
    final WelcomeFragment fragment;

    WelcomeAnimatorListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.titleView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        fragment.contentAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
