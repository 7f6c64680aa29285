/*
 * Animator update listener that copies each animated color onto the title text of the owning
 * RightsTitleBarLayout.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.animation.ValueAnimator;

class TitleColorUpdater implements ValueAnimator.AnimatorUpdateListener {

    final RightsTitleBarLayout titleBar;

    TitleColorUpdater(RightsTitleBarLayout titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must yield Integer values, or this cast throws.
        int color = (int) animation.getAnimatedValue();
        titleBar.titleView.setTextColor(color);
    }
}
