/*
 * Animator listener that sets the popup layout to GONE when its animation ends; the start, cancel
 * and repeat events are ignored.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.animation.Animator;
import android.view.View;

class PopupHideListener implements Animator.AnimatorListener {
    final ResultPopupLayout popupLayout;

    PopupHideListener(ResultPopupLayout layout) {
        this.popupLayout = layout;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The popup is hidden only at the end, so it stays on screen while the animation plays.
        this.popupLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
