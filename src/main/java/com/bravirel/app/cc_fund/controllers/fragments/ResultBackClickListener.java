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
    // The cast requires getActivity() to be a FundSearchResultActivity; any other host throws
    // ClassCastException.
    if (this.fragment.getActivity() != null) {
      ((FundSearchResultActivity)this.fragment.getActivity()).onBackPressed();
    }
  }
}
