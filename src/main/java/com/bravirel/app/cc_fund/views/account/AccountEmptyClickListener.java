/*
 * Forwards a click on the empty-account view to the layout's callback as an add-account request,
 * and does nothing while no callback is set.
 */
package com.bravirel.app.cc_fund.views.account;

import android.view.View;

class AccountEmptyClickListener implements View.OnClickListener {
    final AccountEmptyLayout layout;

    AccountEmptyClickListener(AccountEmptyLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.callback != null) {
            layout.callback.onAddAccountClick();
        }
    }
}
