/*
 * Turns the adapter's unbind callback into an account-item click on the list layout's callback and
 * passes the item through unchanged. If no callback is set, the event is dropped.
 */
package com.bravirel.app.cc_fund.views.account;

import com.bravirel.app.cc_fund.adapter.AccountAdapter;
import com.bravirel.app.cc_fund.domain.AccountListData;

class AccountListItemListener implements AccountAdapter.OnUnbindListener {
    final AccountListLayout layout;

    AccountListItemListener(AccountListLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onUnbind(AccountListData.AccountItem accountItem) {
        if (layout.callback != null) {
            layout.callback.onAccountItemClick(accountItem);
        }
    }
}
