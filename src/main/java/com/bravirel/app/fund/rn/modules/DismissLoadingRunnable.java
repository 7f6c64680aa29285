package com.bravirel.app.fund.rn.modules;

/**
 * Dismisses the module's loading dialog on the UI thread if it is showing.
 */
class DismissLoadingRunnable implements Runnable {
    final RSmallLoadingModule loadingModule;

    DismissLoadingRunnable(RSmallLoadingModule module) {
        this.loadingModule = module;
    }

    @Override
    public void run() {
        if (loadingModule.loadingDialog != null && loadingModule.loadingDialog.isShowing()) {
            loadingModule.loadingDialog.dismiss();
        }
    }
}
