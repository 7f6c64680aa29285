package com.bravirel.app.fund.rn.modules;

import com.bravirel.app.common.ui.loading.LoadingDialog;

/**
 * Shows the module's loading dialog on the UI thread, making it on first use.
 */
class ShowLoadingRunnable implements Runnable {
    final RSmallLoadingModule loadingModule;

    ShowLoadingRunnable(RSmallLoadingModule module) {
        this.loadingModule = module;
    }

    @Override
    public void run() {
        if (loadingModule.loadingDialog == null) {
            loadingModule.loadingDialog = new LoadingDialog(loadingModule.currentActivity());
        }
        loadingModule.loadingDialog.show();
    }
}
