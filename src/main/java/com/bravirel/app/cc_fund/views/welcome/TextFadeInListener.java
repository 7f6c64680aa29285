package com.bravirel.app.cc_fund.views.welcome;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows the slogan as its fade-in starts.
 */
class TextFadeInListener extends AnimatorListenerAdapter {
    final StartPageLayout startPage;

    TextFadeInListener(StartPageLayout startPageLayout) {
        startPage = startPageLayout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        startPage.sloganText.setVisibility(View.VISIBLE);
    }
}
