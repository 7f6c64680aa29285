/*
 * Handles the confirm button of the rule-update dialog by logging it, opening FundLoginActivity
 * with the rule onUpdateRule received, and then dismissing the dialog.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.activity.FundLoginActivity;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

class RuleUpdateConfirmListener
  implements ConfirmDialog.DialogButtonListener
{
  final FundResultFragment fragment;
  /**
   * Captured when the dialog is built, so each dialog carries its own rule.
   */
  final FundLoginData.Rule rule;
  
  RuleUpdateConfirmListener(FundResultFragment paramFundResultFragment, FundLoginData.Rule paramRule)
  {
    this.fragment = paramFundResultFragment;
    this.rule = paramRule;
  }
  
  @Override
  public void onClick()
  {
    RLog.statKeyValues("fund_resultpage", "fund_resultpage_refreshalert_manual", new String[0]);
    FundLoginActivity.startForRuleFromPage(this.fragment.getActivity(), this.fragment.getString(R.string.other_msg), this.rule, 1000);
    if (this.fragment.dialog != null) {
      this.fragment.dialog.dismiss();
    }
  }
}
