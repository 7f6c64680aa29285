/*
 * Positive-button handler for the upgrade dialog. It holds the dialog, the force flag, the
 * download URL and the expected MD5 from CommonUtil.showUpgradeDialog; on click it dismisses the
 * dialog and passes the URL and checksum to CommonUtil.downloadApk.
 */
package com.bravirel.app.common.utils;

import com.bravirel.app.common.ui.dialog.ConfirmDialog;

final class UpgradeConfirmListener implements ConfirmDialog.DialogButtonListener {
    final ConfirmDialog dialog;

    final String isForce;
    final String url;
    final String md5;

    UpgradeConfirmListener(ConfirmDialog dialog, String isForce, String url, String md5) {
        this.dialog = dialog;
        this.isForce = isForce;
        this.url = url;
        this.md5 = md5;
    }

    @Override
    public void onClick() {


        dialog.dismiss();
        // For forced updates (flag "1"), it also swaps in an in-progress message and disables the
        // dialog's buttons before the download starts.
        if (isForce.equals("1")) {
            dialog.setMessage("升级中，请稍候");
            dialog.setButtonsEnabled(false);
        }
        //开始下载
        CommonUtil.downloadApk(url,md5);
    }
}
