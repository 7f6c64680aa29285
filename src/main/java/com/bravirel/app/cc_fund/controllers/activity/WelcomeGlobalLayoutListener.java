/*
 * Watches layout passes of the welcome root view and slides the login form when the soft keyboard
 * appears or disappears.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.view.View;
import android.view.ViewTreeObserver;

class WelcomeGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final View rootView;
    final WelcomeActivity welcomeActivity;

    WelcomeGlobalLayoutListener(WelcomeActivity activity, View view) {
        this.welcomeActivity = activity;
        this.rootView = view;
    }

    @Override
    public void onGlobalLayout() {
        boolean isShown = welcomeActivity.isKeyboardVisible(rootView);
        // Comparing with keyboardShown runs the animation only on a change, not on every layout
        // pass. The stored state is updated after the call.
        if (isShown != welcomeActivity.keyboardShown) {
            welcomeActivity.loginLayout.animateTranslationY(isShown);
            welcomeActivity.keyboardShown = isShown;
        }
    }
}
