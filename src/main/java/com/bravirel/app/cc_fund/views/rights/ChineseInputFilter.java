/*
 * Edit-text filter used by LoanZtcDialog that hands each character check to the dialog's
 * isChineseChar.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.text.InputFilter;
import android.text.Spanned;

// Rejects the whole inserted text if any character is not Chinese
class ChineseInputFilter implements InputFilter {
    final LoanZtcDialog dialog;

    ChineseInputFilter(LoanZtcDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // Returning empty discards the whole inserted range, e.g. pasting "借a" inserts
            // nothing. Null keeps the input, which is also the result for deletions, where start
            // equals end.
            if (!dialog.isChineseChar(source.charAt(i)))
                return "";
        }
        return null;
    }
}
