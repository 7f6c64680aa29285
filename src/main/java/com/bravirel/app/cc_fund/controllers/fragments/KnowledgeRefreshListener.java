/*
 * Restarts the knowledge list from its first page when the user pulls to refresh.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.actions.KnowledgeActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.ui.layout.LottiePullRefreshLayout;

class KnowledgeRefreshListener
  implements LottiePullRefreshLayout.OnRefreshListener
{
  final KnowledgeListFragment fragment;
  
  KnowledgeRefreshListener(KnowledgeListFragment paramKnowledgeListFragment)
  {
    this.fragment = paramKnowledgeListFragment;
  }
  
  @Override
  public void onRefresh()
  {
    // Only page is reset here; with loadingMore false the answer makes showData replace the
    // adapter, which also clears noMoreData.
    this.fragment.page = 1;
    RLog.statKeyValues("fund_knowledge", "fund_knowledge_refresh", new String[] { "type", this.fragment.question_type });
    ActionEventBus.getInstance().postActionWithHost(this.fragment, KnowledgeActions.class, KnowledgeActions.ACTION_REQUEST_KNOWLEDGE_DATA, new Object[] { "string_type", this.fragment.question_type, "string_page", this.fragment.page + "" });
  }
}
