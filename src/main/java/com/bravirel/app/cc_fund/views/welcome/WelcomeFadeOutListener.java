/*
 * Sets the welcome layout to View.GONE once its fade-out ends, so the transparent layout no longer
 * takes space or touches.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.animation.Animator;
import android.view.View;

class WelcomeFadeOutListener implements Animator.AnimatorListener {
    final WelcomeLayout welcome;

    WelcomeFadeOutListener(WelcomeLayout welcomeLayout) {
        welcome = welcomeLayout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Also runs after a cancelled fade-out, because cancel() ends the animator too.
        welcome.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
