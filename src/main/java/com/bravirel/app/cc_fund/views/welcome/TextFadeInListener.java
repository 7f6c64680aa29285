package com.bravirel.app.cc_fund.views.welcome;

import android.animation.Animator;
import android.view.View;

/**
 * Shows the slogan as its fade-in starts.
 */
class TextFadeInListener implements Animator.AnimatorListener {
    final StartPageLayout startPage;

    TextFadeInListener(StartPageLayout startPageLayout) {
        startPage = startPageLayout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        startPage.sloganText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
