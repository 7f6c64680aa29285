/*
 * Default handler for LoanZtcDialog's next button; it only closes the dialog until
 * setNextClickListener swaps it out.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;

class NextClickListener implements View.OnClickListener {
    final LoanZtcDialog dialog;

    NextClickListener(LoanZtcDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
