package com.bravirel.app.cc_fund.controllers.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.KnowledgeActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;

/**
 * Requests the next page while the list scrolls near its end.
 */
class KnowledgeScrollListener
  extends RecyclerView.OnScrollListener
{
  final KnowledgeListFragment fragment;
  
  KnowledgeScrollListener(KnowledgeListFragment paramKnowledgeListFragment)
  {
    this.fragment = paramKnowledgeListFragment;
  }
  
  @Override
  public void onScrollStateChanged(RecyclerView recyclerView, int newState)
  {
    super.onScrollStateChanged(recyclerView, newState);
  }
  
  @Override
  public void onScrolled(RecyclerView recyclerView, int dx, int dy)
  {
    super.onScrolled(recyclerView, dx, dy);
    // One load-more at a time, none after the last page; showData clears loadingMore when the page
    // is appended.
    if ((!this.fragment.noMoreData) && (!this.fragment.loadingMore))
    {
      int lastPosition = this.fragment.layoutManager.findLastVisibleItemPosition();
      // Request the next page once the list is within five items of its end
      if (this.fragment.layoutManager.getItemCount() - lastPosition <= 5)
      {
        // Set before posting, so further scroll callbacks skip the check until the page arrives.
        // With getItemCount() at 20 and findLastVisibleItemPosition() at 16 the gap is 4, which
        // triggers a request.
        this.fragment.loadingMore = true;
        this.fragment.page += 1;
        this.fragment.footerTip.setVisibility(View.VISIBLE);
        this.fragment.footerTip.setText(R.string.loading_footer_text);
        RLog.statKeyValues("fund_knowledge", "fund_knowledge_load", new String[] { "type", this.fragment.question_type });
        ActionEventBus.getInstance().postActionWithHost(this.fragment, KnowledgeActions.class, KnowledgeActions.ACTION_REQUEST_KNOWLEDGE_DATA, new Object[] { "string_type", this.fragment.question_type, "string_page", this.fragment.page + "" });
      }
    }
  }
}
