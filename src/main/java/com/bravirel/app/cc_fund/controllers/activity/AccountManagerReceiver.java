/*
 * Listens for a broadcast and, whatever intent arrives, opens the main screen from the account
 * manager screen that it was built with.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccountManagerReceiver extends BroadcastReceiver {
    final AccountManagerActivity activity;

    AccountManagerReceiver(AccountManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity.launch(activity);
    }
}
