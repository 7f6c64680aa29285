/*
 * Handles taps on a row of the fund website list. It records the tapped site as the selection,
 * highlights the row and enables the login button.
 */
package com.bravirel.app.cc_fund.views.location;

import android.view.View;
import android.widget.AdapterView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.WebsiteInfo;

class FundItemClickListener implements AdapterView.OnItemClickListener {
    final FundListLayout fundListLayout;

    FundItemClickListener(FundListLayout fundListLayout) {
        this.fundListLayout = fundListLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes the list adapter returns WebsiteInfo.Website items.
        WebsiteInfo.Website website = (WebsiteInfo
                .Website) parent.getAdapter().getItem(position);
        // A null item changes nothing, so the earlier selection and button state stay.
        if (website != null) {
            RLog.statKeyValues("fund_selectcity", "fund_selectcity_selectcenter");
            // Sets the adapter's highlighted row, enables the login button and records the site
            // that FundListClickListener later reports.
            fundListLayout.adapter.setSelectedPosition(position);
            fundListLayout.loginButton.setEnabled(true);
            fundListLayout.selectedSite = website;
        }
    }
}
