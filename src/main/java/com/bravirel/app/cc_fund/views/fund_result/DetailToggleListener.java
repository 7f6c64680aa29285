/*
 * On each click, logs a stat event and flips a detail item between expanded and collapsed. The
 * list's visibility decides which way it goes, and each switch also swaps which divider line shows
 * and rotates the expand icon. All state lives in the views of the ResultDetailItemLayout passed
 * in.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.view.View;

import com.bravirel.android.log.RLog;

class DetailToggleListener implements View.OnClickListener {
    final ResultDetailLayout.ResultDetailItemLayout detailLayout;

    DetailToggleListener(ResultDetailLayout.ResultDetailItemLayout layout) {
        this.detailLayout = layout;
    }

    @Override
    public void onClick(View view) {
        RLog.statKeyValues("fund_resultpage", "fund_resultpage_switchtime", new String[0]);
        // The list's visibility is the only expanded state.
        if (this.detailLayout.detailList.getVisibility() == View.VISIBLE) {
            // Collapsing hides the list and its top line and shows the bottom line, so only one
            // divider is visible at a time.
            this.detailLayout.detailList.setVisibility(View.GONE);
            this.detailLayout.topLine.setVisibility(View.GONE);
            this.detailLayout.bottomLine.setVisibility(View.VISIBLE);
            // Rotation is absolute, not relative, so the icon ends at 0 degrees when collapsed and
            // 180 when expanded, however fast the user taps.
            this.detailLayout.expandIcon.animate().rotation(0.0f).setDuration(200);
        } else {
            this.detailLayout.detailList.setVisibility(View.VISIBLE);
            this.detailLayout.topLine.setVisibility(View.VISIBLE);
            this.detailLayout.bottomLine.setVisibility(View.GONE);
            this.detailLayout.expandIcon.animate().rotation(180.0f).setDuration(200);
        }
    }
}
