/*
 * A clickable span for phone numbers in the empty-search tips. On tap it logs a search stat event
 * with the number and opens the dialer through the layout's context, which fills in the number
 * without calling.
 */
package com.bravirel.app.cc_fund.views.knowledge;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bravirel.android.log.RLog;

class SearchPhoneSpan extends ClickableSpan {
    final SearchEmptyLayout searchEmptyLayout;
    final String phone;

    SearchPhoneSpan(SearchEmptyLayout searchEmptyLayout, String s) {
        super();
        this.searchEmptyLayout = searchEmptyLayout;
        phone = s;
    }

    @Override
    public void onClick(View widget) {
        RLog.statKeyValues("fund_knowledge_search", "fund_knowledge_search_phone", "phone", phone);
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        searchEmptyLayout.getContext().startActivity(intent);
    }
}
