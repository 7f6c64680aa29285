/*
 * Click handler that closes the given LoanZtcDialog; the dialog installs it on its cancel button.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final LoanZtcDialog dialog;

    CancelClickListener(LoanZtcDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
