package com.bravirel.app.cc_fund.views.fund_result;

import android.view.View;

import com.bravirel.android.log.RLog;

/**
 * Toggles the detail list and keeps the divider lines and the arrow in step with it.
 */
class DetailToggleListener implements View.OnClickListener {
    final ResultDetailLayout.ResultDetailItemLayout detailLayout;

    DetailToggleListener(ResultDetailLayout.ResultDetailItemLayout layout) {
        this.detailLayout = layout;
    }

    @Override
    public void onClick(View view) {
        // The statistic is logged on every click, in both directions.
        RLog.statKeyValues("fund_resultpage", "fund_resultpage_switchtime", new String[0]);
        // 0 is View.VISIBLE and 8 is View.GONE. The list's visibility is the only expanded state.
        if (this.detailLayout.detailList.getVisibility() == 0) {
            this.detailLayout.detailList.setVisibility(8);
            this.detailLayout.topLine.setVisibility(8);
            this.detailLayout.bottomLine.setVisibility(0);
            this.detailLayout.expandIcon.animate().rotation(0.0f).setDuration(200);
        } else {
            this.detailLayout.detailList.setVisibility(0);
            this.detailLayout.topLine.setVisibility(0);
            this.detailLayout.bottomLine.setVisibility(8);
            this.detailLayout.expandIcon.animate().rotation(180.0f).setDuration(200);
        }
    }
}
