package com.bravirel.app.cc_fund.views.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * shows the welcome text as its fade-in starts
 */
class WelcomeFadeInListener extends AnimatorListenerAdapter {
    final LoginLayout layout;

    WelcomeFadeInListener(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.welcomeText.setVisibility(View.VISIBLE);
    }
}
