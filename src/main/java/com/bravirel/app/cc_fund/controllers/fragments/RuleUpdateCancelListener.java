/*
 * Handles the cancel button of the rule-update dialog built by onUpdateRule: it logs the choice
 * and dismisses the dialog.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class RuleUpdateCancelListener
  implements ConfirmDialog.DialogButtonListener
{
  final FundResultFragment fragment;
  
  RuleUpdateCancelListener(FundResultFragment paramFundResultFragment)
  {
    this.fragment = paramFundResultFragment;
  }
  
  @Override
  public void onClick()
  {
    RLog.statKeyValues("fund_resultpage", "fund_resultpage_refreshalert_cancel", new String[0]);
    // The fragment's dialog field holds the most recent dialog, so this dismisses whichever one
    // onUpdateRule built last.
    if (this.fragment.dialog != null) {
      this.fragment.dialog.dismiss();
    }
  }
}
