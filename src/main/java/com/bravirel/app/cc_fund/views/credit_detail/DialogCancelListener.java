/*
 * Click handler for the dialog's cancel button; it closes the CardDetailDialog passed in at
 * construction.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final CardDetailDialog dialog;

    DialogCancelListener(CardDetailDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
