/*
 * Clickable span without underline for the agreement link in the login tips text. A tap opens the
 * layout's agreement URL in a web view.
 */
package com.bravirel.app.cc_fund.views.account;

import android.text.TextUtils;
import android.view.View;

import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.common.ui.view.NoUnderlineClickableSpan;

class AgreementSpan extends NoUnderlineClickableSpan {
    final LoginLayout layout;

    AgreementSpan(LoginLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View widget) {
        // A null or empty URL, such as before setAgreementUrl has been called, makes the tap a
        // no-op.
        if (!TextUtils.isEmpty(layout.agreementUrl)) {
            WebViewActivity.invoke(layout.getContext(), layout.agreementUrl);
        }

    }
}
