/*
 * Click handler that holds one account item and, when clicked, reports it to the adapter's
 * listener as an unbind request; nothing happens while no listener is set.
 */
package com.bravirel.app.cc_fund.adapter;

import android.view.View;

import com.bravirel.app.cc_fund.domain.AccountListData;

class AccountItemClickListener implements View.OnClickListener {

    final AccountAdapter adapter;
    final AccountListData.AccountItem item;

    AccountItemClickListener(AccountAdapter adapter, AccountListData.AccountItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onUnbind(item);
        }
    }
}
