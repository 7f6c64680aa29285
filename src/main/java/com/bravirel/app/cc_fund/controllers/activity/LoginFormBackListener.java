/*
 * Handles the back button of the login form title bar. It logs a back event in the stat group that
 * matches the form type, with the city id attached, and then finishes the activity.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.views.common.TitleBarLayout;

class LoginFormBackListener implements TitleBarLayout.BackClickListener {
    final FundLoginActivity.LoginPresenter loginFragment;

    LoginFormBackListener(FundLoginActivity.LoginPresenter fragment) {
        this.loginFragment = fragment;
    }

    @Override
    public void onBackClick() {
        // Only types 1, 3 and 4 are logged; any other type finishes without a stat event.
        if (loginFragment.tableType == 1) {
            RLog.statKeyValues("fund_form", "fund_form_back",
                    "cityid", loginFragment.cityId);
        } else if (loginFragment.tableType == 3) {
            RLog.statKeyValues("fund_registerform", "fund_registerform_back",
                    "cityid", loginFragment.cityId);
        } else if (loginFragment.tableType == 4) {
            RLog.statKeyValues("fund_passwordform", "fund_passwordform_back",
                    "cityid", loginFragment.cityId);
        }
        loginFragment.activity.finish();
    }
}
