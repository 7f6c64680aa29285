/*
 * Turns a list row click into a loan callback on the owning SelectedLoanLayout, taking the row's
 * item from the list's adapter by position.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;
import android.widget.AdapterView;

import com.bravirel.app.cc_fund.domain.RightsData;

class LoanItemClickListener implements AdapterView.OnItemClickListener {

    final SelectedLoanLayout layout;

    LoanItemClickListener(SelectedLoanLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs the adapter to hold RightsData.LoanItem items, or it throws; the item is
        // fetched even when no callback is set.
        RightsData.LoanItem loanItem = (RightsData.LoanItem) parent.getAdapter().getItem(position);
        if (layout.callback != null) {
            layout.callback.onLoanClick(loanItem);
        }
    }
}
