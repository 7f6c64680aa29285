/*
 * Ends a manual refresh when the loading dialog reports that it is done.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.app.cc_fund.actions.FundResultActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.ui.loading.LoadingBaseDialog;

class ResultRefreshCallback
  implements LoadingBaseDialog.LoadingListener
{
  final ResultHeaderClickHandler headerHandler;
  
  ResultRefreshCallback(ResultHeaderClickHandler paramResultHeaderClickHandler)
  {
    this.headerHandler = paramResultHeaderClickHandler;
  }
  
  @Override
  public void onLoadingDone()
  {
    // Setting pendingRefresh makes onUpdateRule ignore any rule that arrives after this, and
    // ACTION_CANCEL_UPDATE is posted alongside.
    this.headerHandler.fragment.pendingRefresh = true;
    ActionEventBus.getInstance().postAction(FundResultActions.class, FundResultActions.ACTION_CANCEL_UPDATE, new Object[0]);
  }
}
