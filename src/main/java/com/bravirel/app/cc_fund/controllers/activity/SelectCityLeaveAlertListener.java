/*
 * Leave button of the city-selection alert: it logs the choice and finishes the activity held by
 * the ExtraCityHandler.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class SelectCityLeaveAlertListener implements ConfirmDialog.DialogButtonListener {
    final SelectCityActivity.ExtraCityHandler cityScreenHolder;

    SelectCityLeaveAlertListener(SelectCityActivity.ExtraCityHandler cityHandler) {
        this.cityScreenHolder = cityHandler;
    }

    @Override
    public void onClick() {
        RLog.statKeyValues("fund_manualselect", "fund_manualselect_alert_leave", new String[0]);
        // Finishing closes the whole city screen, not only the dialog.
        cityScreenHolder.mActivity.finish();
    }
}
