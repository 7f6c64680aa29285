package com.bravirel.app.cc_fund.views.account;

import android.animation.Animator;
import android.view.View;

/**
 * makes the login layout visible as its fade-in starts
 */
class LayoutFadeInListener implements Animator.AnimatorListener {
    final LoginLayout layout;

    LayoutFadeInListener(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.setVisibility(View.VISIBLE);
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
