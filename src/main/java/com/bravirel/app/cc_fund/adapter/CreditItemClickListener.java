/*
 * Row-click handler for a credit page's list: it fetches the clicked row's data from that list's
 * own adapter and passes it, with the row's logo view, to the pager adapter's credit listener,
 * which is read at click time.
 */
package com.bravirel.app.cc_fund.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.RightsData;

class CreditItemClickListener implements AdapterView.OnItemClickListener {

    final CreditPagerAdapter adapter;

    CreditItemClickListener(CreditPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        RightsData.CreditItem item = (RightsData.CreditItem) adapterView.getAdapter().getItem(i);
        if (adapter.creditListener != null) {
            adapter.creditListener.onCreditSelected(item, view.findViewById(R.id.logo_iv));
        }
    }

}
