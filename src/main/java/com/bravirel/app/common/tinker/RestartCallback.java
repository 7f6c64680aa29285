/*
 * Restarts the process through the result service when the screen-off listener fires.
 */
package com.bravirel.app.common.tinker;

class RestartCallback implements AppStateUtil.ScreenWatcher.OnScreenOffListener {
    final TinkerResultService service;
    RestartCallback(TinkerResultService service) {
        this.service = service;
    }

    @Override
    public void onScreenOff() {
        service.restartProcess();
    }
}
