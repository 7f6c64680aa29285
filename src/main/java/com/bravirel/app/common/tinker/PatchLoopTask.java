/*
 * Loops forever on its own thread, asking CommonUtil to kill the process if it is in the
 * background, then sleeping for the interval.
 */
package com.bravirel.app.common.tinker;

import com.bravirel.app.common.utils.CommonUtil;

class PatchLoopTask implements Runnable {
    final TinkerResultService service;
    PatchLoopTask(TinkerResultService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (true){
            CommonUtil.killProcessIfBackground();
            try {
                // The interval is read from the static field on each pass, and an interrupt is
                // only logged, so the loop never ends.
                Thread.sleep(TinkerResultService.loopIntervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
