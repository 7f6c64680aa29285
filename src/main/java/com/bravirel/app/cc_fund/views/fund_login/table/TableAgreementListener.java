/*
 * Joins the agreement row to its TableManagerLayout: check changes go to the table's callback, and
 * a tap on the agreement text opens the table's url in a web view.
 */
package com.bravirel.app.cc_fund.views.fund_login.table;

import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.views.fund_login.AgreementLayout;

class TableAgreementListener implements AgreementLayout.CheckStateListener {
    final TableManagerLayout owner;

    TableAgreementListener(TableManagerLayout tableManagerLayout) {
        this.owner = tableManagerLayout;
    }

    @Override
    public void onCheckChanged(boolean checked) {
        if (owner.callback != null) {
            owner.callback.onCheckStateChanged();
        }
    }

    @Override
    public void onAgreementClicked() {
        // The url is read when the tap happens, so a value set later by updateData is used even
        // though the row was built earlier.
        WebViewActivity.invoke(owner.getContext(), owner.url);
    }
}
