/*
 * Handles the loading animation's finish event by hiding RightsLoadingView2 and then telling its
 * optional LoadingListener.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;

import com.bravirel.app.common.ui.view.FundLoadingView;

class RightsLoadingCallback implements FundLoadingView.FundLoadingListener {

    final RightsLoadingView2 owner;

    RightsLoadingCallback(RightsLoadingView2 owner) {
        this.owner = owner;
    }

    @Override
    public void onFinished() {
        // Hidden before notifying, so the listener already sees the view GONE.
        owner.setVisibility(View.GONE);
        if (owner.loadingListener != null) {
            owner.loadingListener.onLoadingFinished();
        }
    }
}
