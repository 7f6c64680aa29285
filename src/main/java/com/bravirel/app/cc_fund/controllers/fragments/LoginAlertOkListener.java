/*
 * Handles the OK button of the login error dialog on a TableInputFragment by logging a stat with
 * the city id and dismissing errorDialog.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class LoginAlertOkListener implements ConfirmDialog.DialogButtonListener{

    final TableInputFragment owner;
    LoginAlertOkListener(TableInputFragment f) {
        owner = f;
    }

    @Override
    public void onClick() {
        RLog.statKeyValues("fund_form", "fund_form_loginalert_ok02", "cityid", owner.cityId);
        owner.errorDialog.dismiss();
    }
}
