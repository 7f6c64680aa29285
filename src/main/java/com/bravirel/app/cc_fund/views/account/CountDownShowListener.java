/*
 * Listens to the countdown view's slide-in, the last step of the form entrance. The view becomes
 * visible as it starts moving, and the login button, which showLoginForm disabled, is enabled
 * again when the slide stops.
 */
package com.bravirel.app.cc_fund.views.account;

import android.animation.Animator;
import android.view.View;

class CountDownShowListener implements Animator.AnimatorListener {
    final LoginLayout layout;

    CountDownShowListener(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.countDownView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.loginButton.setEnabled(true);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
