package com.bravirel.app.common.ui.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling on the wheel into its decaying scroll.
 */
class LoopFlingListener extends GestureDetector.SimpleOnGestureListener {
    final LoopView view;

    LoopFlingListener(LoopView view) {
        this.view = view;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        view.smoothScroll(velocityY);
        return true;
    }
}
