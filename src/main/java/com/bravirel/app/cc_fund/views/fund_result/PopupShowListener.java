/*
 * Animator listener that drives the popup's display sequence. It makes the popup visible when the
 * animation starts, and when it ends it starts the shake animator and schedules the layout's
 * hideRunnable.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.animation.Animator;
import android.view.View;

class PopupShowListener implements Animator.AnimatorListener {
    final ResultPopupLayout popupLayout;

    PopupShowListener(ResultPopupLayout layout) {
        this.popupLayout = layout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The popup is made visible at animation start rather than before, so it appears together
        // with the first animated frame.
        this.popupLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.popupLayout.shakeAnimator.start();
        // hideRunnable runs on the view's thread 5000 ms after the show animation ends.
        this.popupLayout.postDelayed(this.popupLayout.hideRunnable, 5000);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
