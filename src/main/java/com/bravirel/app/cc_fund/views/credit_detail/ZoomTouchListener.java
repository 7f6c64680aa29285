/*
 * Turns touches on a ZoomTitleView into back-button taps. DOWN stores the start point in the
 * view's fields. UP fires the view's OnZoomListener only when the start and end points both fall
 * inside the back-button hit box and a listener is set.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {
    final ZoomTitleView view;

    ZoomTouchListener(ZoomTitleView zoomTitleView) {
        this.view = zoomTitleView;
    }

    /**
     * Returning true claims the gesture, so the UP event arrives.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.view.touchDownX = event.getX();
                this.view.touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (this.view.isOnBackButton(this.view.touchDownX, this.view.touchDownY) && this.view.isOnBackButton(event.getX(), event.getY()) && this.view.zoomCallback != null) {
                    this.view.zoomCallback.onZoom();
                    break;
                }
        }
        return true;
    }
}
