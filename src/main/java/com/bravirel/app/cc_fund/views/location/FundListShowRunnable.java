/*
 * Posted with a delay by FundListLayout. It starts the list's fade-and-slide animation.
 */
package com.bravirel.app.cc_fund.views.location;

class FundListShowRunnable implements Runnable {
    final FundListLayout fundListLayout;

    FundListShowRunnable(FundListLayout fundListLayout) {
        this.fundListLayout = fundListLayout;
    }

    @Override
    public void run() {
        fundListLayout.animatorSet.start();
    }
}
