/*
 * Stay button of the city-selection alert: it logs the choice and only dismisses the dialog,
 * leaving the city screen open.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class SelectCityStayAlertListener implements ConfirmDialog.DialogButtonListener{
    final SelectCityActivity.ExtraCityHandler cityScreenHolder;

    SelectCityStayAlertListener(SelectCityActivity.ExtraCityHandler cityHandler) {
        this.cityScreenHolder = cityHandler;
    }

    @Override
    public void onClick() {
        RLog.statKeyValues("fund_manualselect", "fund_manualselect_alert_stay", new String[0]);
        // When mDialog is null, only the stat is logged.
        if (cityScreenHolder.mDialog != null) {
            cityScreenHolder.mDialog.dismiss();
        }
    }
}
