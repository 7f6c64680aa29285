package com.bravirel.app.cc_fund.views.rights;

/**
 * The dot step of RightsLoadingLayout, as LoadingDotsTask is for RightsLoadingView2.
 */
class DotUpdateTask implements Runnable {

    final RightsLoadingLayout owner;

    DotUpdateTask(RightsLoadingLayout owner) {
        this.owner = owner;
    }

    /**
     * Updates the dots first, then posts the next 600 ms tick.
     */
    @Override
    public void run() {
        owner.updateDots();
        owner.scheduleDotUpdate();
    }
}
