package com.bravirel.app.fund.rn.modules;

import com.facebook.react.bridge.Callback;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

/**
 * The dialog's positive button: closes the dialog and calls the JavaScript callback.
 */
class DialogPositiveListener implements ConfirmDialog.DialogButtonListener {
    final RDialogModule dialogModule;
    final Callback callback;

    DialogPositiveListener(RDialogModule module, Callback callback) {
        this.dialogModule = module;
        this.callback = callback;
    }

    @Override
    public void onClick() {
        dialogModule.dismiss();
        callback.invoke();
    }
}
