/*
 * Responds to the forgot-password action button: it logs a statistics event with the city id, then
 * opens a tip dialog whose variant depends on whether password recovery is possible.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.android.log.RLog;

class PasswordTipClickListener implements View.OnClickListener
{
    final BaseInputView owner;

    PasswordTipClickListener(BaseInputView owner) {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        RLog.statKeyValues("fund_form", "fund_form_passwordalert", new String[] {
                "cityid", this.owner.viewInfo.cityId
        });
        // When there is no recovery URL and can_find_password is "0", the plain dialog "1" is
        // used, carrying the real tip type so its OK button logs the password event. Otherwise the
        // row's own type "4" selects the dialog with a retrieve button. Only the first click's
        // choice counts, because the dialog is cached.
        if ((TextUtils.isEmpty(this.owner.viewInfo.tip_content.original_password_url)) && ("0".equals(this.owner.viewInfo.tip_content.can_find_password)))
        {
            this.owner.showTipDialog("1", new String[] { this.owner.viewInfo.tip_content.tip_type });
            return;
        }
        this.owner.showTipDialog(this.owner.viewInfo.tip_content.tip_type, new String[0]);
    }
}
