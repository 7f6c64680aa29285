/*
 * Opens the login tip dialog when the help icon of a tip type "1" or "2" row is tapped, logging a
 * statistics event first; the row's own tip type selects the dialog variant.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.view.View;

import com.bravirel.android.log.RLog;

class LoginTipClickListener implements View.OnClickListener
{
    final BaseInputView owner;

    LoginTipClickListener(BaseInputView owner) {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        RLog.statKeyValues("fund_form", "fund_form_loginalert", new String[0]);
        this.owner.showTipDialog(this.owner.viewInfo.tip_content.tip_type, new String[0]);
    }
}
