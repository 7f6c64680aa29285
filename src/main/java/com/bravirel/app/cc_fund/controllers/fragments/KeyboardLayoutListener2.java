/*
 * On each layout pass, estimates the soft keyboard height as the screen height minus the visible
 * window frame. Past a third of the screen it shifts targetView up by that height; otherwise it
 * resets the shift to zero.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final AskQuestionFragment fragment;
    final View rootView;
    final View targetView;

    KeyboardLayoutListener2(AskQuestionFragment fragment, View rootView, View targetView) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.targetView = targetView;
    }

    @Override public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = rootView.getContext().getResources().getDisplayMetrics().heightPixels;
        final int keyboardHeight = screenHeight - (rect.bottom - rect.top);

        // Example with a 1920 px screen: a 1000 px frame gives 920, above 640, so the view moves
        // up 920 px. A 1800 px frame gives 120, below the threshold, so the view returns to 0.
        boolean opened = keyboardHeight > screenHeight / 3;
        if (opened) {
            targetView.setTranslationY(-keyboardHeight);
        } else {
            targetView.setTranslationY(0);
        }
    }
}
