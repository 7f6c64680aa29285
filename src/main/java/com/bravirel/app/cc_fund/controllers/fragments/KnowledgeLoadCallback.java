/*
 * Passes KnowledgeLoader answers back to KnowledgeListFragment, stopping the loading dialog and
 * the pull-to-refresh spinner on each list answer or reset.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.app.cc_fund.domain.QuestionListData;
import com.bravirel.app.cc_fund.domain.QuestionSearchData;
import com.bravirel.app.cc_fund.handler.KnowledgeLoader;

class KnowledgeLoadCallback
  implements KnowledgeLoader.KnowledgeListener
{
  final KnowledgeListFragment fragment;
  
  KnowledgeLoadCallback(KnowledgeListFragment paramKnowledgeListFragment)
  {
    this.fragment = paramKnowledgeListFragment;
  }
  
  @Override
  public void onQuestionList(QuestionListData paramQuestionListData)
  {
    this.fragment.hideLoadingDialog();
    this.fragment.refreshLayout.setRefreshing(false);
    // A null list only stops the spinners; showData is not called, so loadingMore keeps its value.
    if (paramQuestionListData != null) {
      this.fragment.showData(paramQuestionListData);
    }
  }
  
  @Override
  public void onReset()
  {
    this.fragment.hideLoadingDialog();
    this.fragment.refreshLayout.setRefreshing(false);
  }
  
  @Override
  public void onSearchResult(QuestionSearchData searchData, String fundKey, String key) {}
}
