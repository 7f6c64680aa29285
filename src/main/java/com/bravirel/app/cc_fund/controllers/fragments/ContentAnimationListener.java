package com.bravirel.app.cc_fund.controllers.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the content text as its slide starts; the twin of WelcomeAnimatorListener for the title.
 */
class ContentAnimationListener extends AnimatorListenerAdapter {
    final WelcomeFragment fragment;

    ContentAnimationListener(WelcomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fragment.contentView.setVisibility(View.VISIBLE);
    }
}
