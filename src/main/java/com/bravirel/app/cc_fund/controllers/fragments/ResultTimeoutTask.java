package com.bravirel.app.cc_fund.controllers.fragments;

import android.view.View;

import com.bravirel.app.cc_fund.R;

/**
 * Posted by loadData one minute ahead.
 */
class ResultTimeoutTask
  implements Runnable
{
  final FundResultFragment fragment;
  
  ResultTimeoutTask(FundResultFragment paramFundResultFragment)
  {
    this.fragment = paramFundResultFragment;
  }
  
  @Override
  public void run()
  {
    // Changes the hint only when getActivity() is non-null and the loading layout is still VISIBLE.
    if ((this.fragment.getActivity() != null) && (this.fragment.loadingLayout != null) && (this.fragment.loadingLayout.getVisibility() == View.VISIBLE)) {
      this.fragment.setLoadingText(this.fragment.getString(R.string.search_fund_hint_time_out_msg));
    }
  }
}
