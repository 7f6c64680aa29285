/*
 * Makes the agreement part of the login tip text clickable. A tap opens the layout's agreementUrl
 * in WebViewActivity. The URL is read at click time, so setAgreementUrl may be called after the
 * span is built, and an empty URL ignores the tap.
 */
package com.bravirel.app.cc_fund.views.login;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.common.ui.view.NoUnderlineClickableSpan;

class AgreementLinkSpan extends NoUnderlineClickableSpan {
    final LoginWithoutAnimLayout layout;

    AgreementLinkSpan(LoginWithoutAnimLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View widget) {
        if (!TextUtils.isEmpty(this.layout.agreementUrl)) {
            WebViewActivity.invoke(this.layout.getContext(), this.layout.agreementUrl);
        }
    }
}
