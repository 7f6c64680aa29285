/*
 * Click handler bound to one SpecLoan that passes it to the callback of the owning
 * SelectedLoanLayout, checking the callback on every click.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;

import com.bravirel.app.cc_fund.domain.RightsData;

class SpecLoanClickListener implements View.OnClickListener {

    final RightsData.SpecLoan loan;
    final SelectedLoanLayout layout;

    SpecLoanClickListener(SelectedLoanLayout layout, RightsData.SpecLoan specLoan) {
        this.layout = layout;
        this.loan = specLoan;
    }

    @Override public void onClick(View v) {
        if (layout.callback != null) {
            layout.callback.onSpecLoanClick(loan);
        }
    }
}
