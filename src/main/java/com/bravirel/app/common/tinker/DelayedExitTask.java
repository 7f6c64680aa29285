package com.bravirel.app.common.tinker;

/**
 * Ends the process after the forced update's notice, so the patch loads on the next start.
 */
class DelayedExitTask implements Runnable {
    final TinkerResultService service;

    DelayedExitTask(TinkerResultService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.restartProcess();
    }
}
