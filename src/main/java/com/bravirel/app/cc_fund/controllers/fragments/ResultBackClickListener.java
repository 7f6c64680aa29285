package com.bravirel.app.cc_fund.controllers.fragments;

import android.view.View;

import com.bravirel.app.cc_fund.controllers.activity.FundSearchResultActivity;

/**
 * Back arrow in the title bar.
 */
class ResultBackClickListener
  implements View.OnClickListener
{
  final FundResultFragment fragment;
  
  ResultBackClickListener(FundResultFragment paramFundResultFragment)
  {
    this.fragment = paramFundResultFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The cast requires r() to be a FundSearchResultActivity; any other host throws
    // ClassCastException.
    if (this.fragment.r() != null) {
      ((FundSearchResultActivity)this.fragment.r()).onBackPressed();
    }
  }
}
