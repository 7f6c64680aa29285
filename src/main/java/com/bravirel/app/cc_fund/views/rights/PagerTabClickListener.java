/*
 * Click handler for one tab that moves the owning adapter's view pager to the tab's position,
 * fixed when the listener is built.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;

class PagerTabClickListener implements View.OnClickListener {

    final CreditTabAdapter adapter;
    final int position;

    PagerTabClickListener(CreditTabAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View v) {
        adapter.owner.viewPager.setCurrentItem(position);
    }
}
