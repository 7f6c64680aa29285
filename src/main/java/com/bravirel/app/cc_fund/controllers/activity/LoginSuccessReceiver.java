/*
 * Closes the login activity when a login success broadcast arrives, reporting RESULT_OK (-1) to
 * the caller. If the presenter has no activity, the broadcast is ignored.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginSuccessReceiver extends BroadcastReceiver {
    final FundLoginActivity.LoginPresenter loginFragment;

    LoginSuccessReceiver(FundLoginActivity.LoginPresenter fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (loginFragment.activity != null) {
            loginFragment.activity.setResult(-1);
            loginFragment.activity.finish();
        }
    }
}
