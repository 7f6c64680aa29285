/*
 * Responds to the help icon of a tip type "3" row by logging a statistics event and opening a tip
 * dialog.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.android.log.RLog;

class RegisterTipClickListener implements View.OnClickListener
{
    final BaseInputView owner;

    RegisterTipClickListener(BaseInputView owner) {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        RLog.statKeyValues("fund_form", "fund_form_loginalert", new String[0]);
        // With no register URL and can_register set to "0", the plain dialog "1" is shown, with
        // the real tip type passed along as its parameter. Otherwise type "3" opens the dialog
        // that offers a register button. Because the dialog is cached, only the first tap decides
        // which one.
        if ((TextUtils.isEmpty(this.owner.viewInfo.tip_content.original_register_url)) && ("0".equals(this.owner.viewInfo.tip_content.can_register)))
        {
            this.owner.showTipDialog("1", new String[] { this.owner.viewInfo.tip_content.tip_type });
            return;
        }
        this.owner.showTipDialog(this.owner.viewInfo.tip_content.tip_type, new String[0]);
    }
}
