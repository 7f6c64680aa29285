/*
 * Applies a selector choice to its TableInputFragment. It looks up the chosen title in
 * hiddenParams, passes the stored value on and redraws the table.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.app.cc_fund.views.fund_login.SelectorLayout;

class FundLoginSelectorListener implements SelectorLayout.OnItemSelectedListener {

    final TableInputFragment owner;

    FundLoginSelectorListener(TableInputFragment f) {
        owner = f;
    }

    @Override
    public void onItemSelected(String selection) {
        if (owner.hiddenParams.containsKey(selection)) {
            String uriString = owner.hiddenParams.get(selection);
            owner.onAfterHiddenParamsSelected(uriString);
            owner.refreshTable();
        }
    }
}
