package com.bravirel.app.cc_fund.views.account;

import android.animation.Animator;
import android.view.View;

/**
 * shows the welcome text as its fade-in starts
 */
class WelcomeFadeInListener implements Animator.AnimatorListener {
    final LoginLayout layout;

    WelcomeFadeInListener(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.welcomeText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
