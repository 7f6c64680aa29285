/*
 * Default handler for LoanPerDialog's next button, closing the dialog; setNextClickListener
 * replaces it.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final LoanPerDialog dialog;

    DismissClickListener(LoanPerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
