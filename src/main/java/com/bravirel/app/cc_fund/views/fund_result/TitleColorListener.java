/*
 * Update listener that copies each animated value onto the title text as its color, so the title
 * fades between the animator's colors frame by frame.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.animation.ValueAnimator;

class TitleColorListener implements ValueAnimator.AnimatorUpdateListener {
    final ResultTitleBarLayout titleBarLayout;

    TitleColorListener(ResultTitleBarLayout layout) {
        this.titleBarLayout = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator must produce Integer values, as a color animator does; any other value type
        // makes this cast throw.
        int currentValue = ((Integer) animator.getAnimatedValue()).intValue();
        this.titleBarLayout.titleText.setTextColor(currentValue);
    }
}
