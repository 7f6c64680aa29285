/*
 * Lets a tap on the captcha image request a new code by calling the owner's getVerifyCodeImg,
 * which shows the spinner and posts a refresh action.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import android.view.View;

class RefreshCodeClickListener implements View.OnClickListener
{
    final VerifyCodeViewFactory.VerifyCodeInputView owner;

    RefreshCodeClickListener(VerifyCodeViewFactory.VerifyCodeInputView owner) {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        this.owner.getVerifyCodeImg();
    }
}
