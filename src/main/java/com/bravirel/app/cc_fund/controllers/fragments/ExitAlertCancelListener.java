/*
 * Cancel button of SettingFragment's exit confirmation: it records the cancel stat and dismisses
 * the fragment's exitDialog, which must already exist because it is used without a null check.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class ExitAlertCancelListener implements ConfirmDialog.DialogButtonListener{
    final SettingFragment fragment;

    ExitAlertCancelListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
        RLog.statKeyValues("fund_accountsetup", "fund_accountsetup_exitalert_cancel");
        fragment.exitDialog.dismissDialog();
    }
}
