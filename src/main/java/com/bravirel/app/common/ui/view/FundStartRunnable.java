package com.bravirel.app.common.ui.view;

/**
 * Starts the loading view's rotation, glow pulse and text animations together.
 */
class FundStartRunnable implements Runnable {
    final FundLoadingView view;

    FundStartRunnable(FundLoadingView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.mainAnimator.start();
        view.pulseAnimator.start();
        view.sweepAnimator.start();
    }
}
