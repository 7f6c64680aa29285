/*
 * Applies each animated colour from the title bar's animator to both its title and city text, so
 * they change together as the bar is scrolled.
 */
package com.bravirel.app.cc_fund.views.home;

import android.animation.ValueAnimator;

class TitleColorUpdater implements ValueAnimator.AnimatorUpdateListener {
    final HomeTitleBarLayout titleBar;

    TitleColorUpdater(HomeTitleBarLayout layout) {
        this.titleBar = layout;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int colorValue = (Integer) animation.getAnimatedValue();
        titleBar.titleText.setTextColor(colorValue);
        titleBar.cityText.setTextColor(colorValue);
    }
}
