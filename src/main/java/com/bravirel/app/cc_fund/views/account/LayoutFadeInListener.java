package com.bravirel.app.cc_fund.views.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * makes the login layout visible as its fade-in starts
 */
class LayoutFadeInListener extends AnimatorListenerAdapter {
    final LoginLayout layout;

    LayoutFadeInListener(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.setVisibility(View.VISIBLE);
    }
}
