/*
 * Starts a manual refresh of the fund result when the header's update action is clicked.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.FundResultActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.views.fund_result.ResultHeader;

class ResultHeaderClickHandler
  implements ResultHeader.OnResultHeaderListener
{
  final FundResultFragment fragment;
  
  ResultHeaderClickHandler(FundResultFragment paramFundResultFragment)
  {
    this.fragment = paramFundResultFragment;
  }
  
  @Override
  public void onUpdateClick()
  {
    // The state is logged as "1" when emptyLayout is GONE and as "0" otherwise.
    RLog.statKeyValues("fund_resultpage", "fund_resultpage_refresh", new String[] { "state", this.fragment.emptyLayout.getVisibility() == View.GONE ? "1" : "0" });
    this.fragment.showLoadingDialog();
    // The callback is attached only if showLoadingDialog left a loadingDialog to attach it to.
    if (this.fragment.loadingDialog != null) {
      this.fragment.loadingDialog.setDialogCallback(new ResultRefreshCallback(this));
    }
    // Cleared before the update is posted, so onUpdateRule acts on the reply unless
    // ResultRefreshCallback sets the flag first.
    this.fragment.pendingRefresh = false;
    ActionEventBus.getInstance().postAction(FundResultActions.class, FundResultActions.ACTION_REQUEST_UPDATE, new Object[] { "string_account_id", this.fragment.accountId });
  }
}
