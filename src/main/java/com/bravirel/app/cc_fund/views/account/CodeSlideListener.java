package com.bravirel.app.cc_fund.views.account;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * shows the code field, its underline and the agreement tip as their slide starts;
 * LoginFormHideListener hides them again
 */
class CodeSlideListener extends AnimatorListenerAdapter {
    final LoginLayout layout;

    CodeSlideListener(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.codeEdit.setVisibility(View.VISIBLE);
        layout.codeLine.setVisibility(View.VISIBLE);
        layout.tipsText.setVisibility(View.VISIBLE);
    }
}
