/*
 * Logs the end of the result popup and opens MainActivity at page index 1.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.controllers.activity.MainActivity;
import com.bravirel.app.cc_fund.views.fund_result.ResultPopupLayout;

class ResultPopupListener
  implements ResultPopupLayout.PopupCallback
{
  final FundResultFragment fragment;
  
  ResultPopupListener(FundResultFragment paramFundResultFragment)
  {
    this.fragment = paramFundResultFragment;
  }
  
  @Override
  public void onShowFinished()
  {
    RLog.statKeyValues("fund_resultpage", "fund_resultpage_rightsalert", new String[0]);
    MainActivity.launchAtPage(this.fragment.getContext(), 1);
  }
}
