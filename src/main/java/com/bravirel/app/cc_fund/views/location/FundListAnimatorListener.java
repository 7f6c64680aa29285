package com.bravirel.app.cc_fund.views.location;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * The title and the list stay GONE until the entrance animation starts, then slide in visible.
 */
class FundListAnimatorListener extends AnimatorListenerAdapter {
    final FundListLayout fundListLayout;

    FundListAnimatorListener(FundListLayout fundListLayout) {
        this.fundListLayout = fundListLayout;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        fundListLayout.titleText.setVisibility(View.VISIBLE);
        fundListLayout.listView.setVisibility(View.VISIBLE);
    }
}
