/*
 * Negative-button handler for the upgrade dialog that CommonUtil.showUpgradeDialog builds; a click
 * only dismisses that dialog, so no download starts.
 */
package com.bravirel.app.common.utils;

import com.bravirel.app.common.ui.dialog.ConfirmDialog;

final class UpgradeCancelListener implements ConfirmDialog.DialogButtonListener {
    final ConfirmDialog dialog;

    UpgradeCancelListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
