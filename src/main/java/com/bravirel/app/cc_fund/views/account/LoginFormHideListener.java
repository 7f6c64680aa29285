/*
 * Runs with the login button's move-down animation when the form is cancelled. At the start the
 * fields are hidden and the button disabled; at the end the button is enabled again and its text
 * refreshed.
 */
package com.bravirel.app.cc_fund.views.account;

import android.animation.Animator;
import android.view.View;

class LoginFormHideListener implements Animator.AnimatorListener {
    final LoginLayout layout;

    LoginFormHideListener(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        layout.loginButton.setEnabled(false);
        layout.welcomeText.setVisibility(View.INVISIBLE);
        layout.phoneEdit.setVisibility(View.INVISIBLE);
        layout.phoneLine.setVisibility(View.INVISIBLE);
        layout.codeEdit.setVisibility(View.INVISIBLE);
        layout.countDownView.setVisibility(View.INVISIBLE);
        layout.codeLine.setVisibility(View.INVISIBLE);
        layout.tipsText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        layout.loginButton.setEnabled(true);
        // updateButtonText also clears the code field when no user is logged in.
        layout.updateButtonText();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
