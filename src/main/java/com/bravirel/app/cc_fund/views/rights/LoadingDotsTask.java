/*
 * Posted runnable that advances RightsLoadingView2's dots one step and then reschedules itself, so
 * each run queues the next.
 */
package com.bravirel.app.cc_fund.views.rights;

class LoadingDotsTask implements Runnable {

    final RightsLoadingView2 owner;

    LoadingDotsTask(RightsLoadingView2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.updateDots();
        owner.startDots();
    }
}
