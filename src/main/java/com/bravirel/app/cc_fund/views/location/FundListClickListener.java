/*
 * Click handler for the fund list's login button. It reports the chosen site to the select
 * listener as a manual choice.
 */
package com.bravirel.app.cc_fund.views.location;

import android.view.View;

class FundListClickListener implements View.OnClickListener {
    final FundListLayout fundListLayout;

    FundListClickListener(FundListLayout fundListLayout) {
        this.fundListLayout = fundListLayout;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until a row has been tapped and a listener is set. The false flag marks the
        // choice as manual rather than automatic.
        if (fundListLayout.selectedSite != null && fundListLayout.selectListener != null) {
            fundListLayout.selectListener.onItemSelected(fundListLayout.selectedSite, false);
        }
    }
}
