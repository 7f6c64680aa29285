package com.bravirel.app.cc_fund.views.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * shows the phone field and its underline as their slide starts
 */
class PhoneSlideListener extends AnimatorListenerAdapter {
    final LoginLayout layout;

    PhoneSlideListener(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.phoneEdit.setVisibility(View.VISIBLE);
        layout.phoneLine.setVisibility(View.VISIBLE);
    }
}
