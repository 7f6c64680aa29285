package com.bravirel.app.cc_fund.controllers.fragments;

import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final LoginFragment fragment;
    final View rootView;

    KeyboardLayoutListener(LoginFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        boolean keyboardShown = fragment.isKeyboardShown(rootView);
        if (keyboardShown == fragment.keyboardShown) {
            return;
        }
        fragment.loginLayout.slideVertically(keyboardShown);
        fragment.keyboardShown = keyboardShown;
    }
}
