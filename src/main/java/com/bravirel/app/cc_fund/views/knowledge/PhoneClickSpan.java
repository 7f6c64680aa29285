/*
 * A clickable text span that, when tapped, logs a stat event with its phone number and opens the
 * dialer. It starts the activity from the title bar's context. ACTION_DIAL only fills in the
 * number and does not place the call.
 */
package com.bravirel.app.cc_fund.views.knowledge;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravirel.android.log.RLog;

class PhoneClickSpan extends ClickableSpan {
    final KnowTitleBar titleBar;
    final String phone;

    PhoneClickSpan(KnowTitleBar bar, String s) {
        super();
        titleBar = bar;
        phone = s;
    }

    @Override
    public void onClick(View widget) {
        RLog.statKeyValues("fund_knowledge", "fund_knowledge_askquestion_phone", "phone", phone);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        titleBar.getContext().startActivity(intent);
    }
}
