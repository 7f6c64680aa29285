/*
 * Shows one type of knowledge questions in a paged, pull-to-refresh list fed through
 * KnowledgeLoader. onCreate reads the question type and an optional first page from the arguments;
 * onCreateView registers loadCallback, binds views and either shows the given page or tries
 * loadData. Requests go out on ActionEventBus with the type and page number, and answers reach
 * showData through KnowledgeLoadCallback. page, loadingMore and noMoreData are shared with
 * KnowledgeRefreshListener and KnowledgeScrollListener, which reset the page to 1 or advance it.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.KnowledgeActions;
import com.bravirel.app.cc_fund.adapter.KnowledgeAdapter;
import com.bravirel.app.cc_fund.domain.QuestionListData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.KnowledgeLoader;
import com.bravirel.app.common.ui.layout.LottiePullRefreshLayout;

public class KnowledgeListFragment
  extends LoadingFragment
{
  public static final String DATA_LIST_PARAMS = "data_list_params";
  public static final String TYPE_PARAMS = "type_params";
  private KnowledgeAdapter adapter;
  /**
   * Package-private, like page, refreshLayout, layoutManager, loadingMore, noMoreData and
   * question_type, because the listener classes in this package use them directly.
   */
  TextView footerTip;
  /**
   * Page number of the last request; it is sent as a string, so page 3 travels as "3".
   */
  int page = 1;
  private QuestionListData questionData;
  LottiePullRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private KnowledgeLoader.KnowledgeListener loadCallback = new KnowledgeLoadCallback(this);
  /**
   * Set by setUserVisibleHint(true) and cleared by loadData, so one pending request is sent at
   * most once even if setUserVisibleHint(true) repeats.
   */
  private boolean pendingLoad = false;
  private KnowledgeLoader presenter;
  LinearLayoutManager layoutManager;
  /**
   * True while a next-page request is out; showData then appends to the adapter instead of
   * replacing it, and clears the flag.
   */
  boolean loadingMore = false;
  /**
   * Set when a page has is_last_page "1"; it stops KnowledgeScrollListener from asking for more
   * until a first page arrives again.
   */
  boolean noMoreData = false;
  String question_type;
  
  public static KnowledgeListFragment newInstance(String type)
  {
    KnowledgeListFragment localKnowledgeListFragment = new KnowledgeListFragment();
    Bundle localBundle = new Bundle();
    // These keys must match TYPE_PARAMS and DATA_LIST_PARAMS, which onCreate(Bundle) reads back.
    localBundle.putString("type_params", type);
    localKnowledgeListFragment.setArguments(localBundle);
    return localKnowledgeListFragment;
  }
  
  public static KnowledgeListFragment newInstance(String type, QuestionListData paramQuestionListData)
  {
    KnowledgeListFragment localKnowledgeListFragment = new KnowledgeListFragment();
    Bundle localBundle = new Bundle();
    localBundle.putString("type_params", type);
    localBundle.putParcelable("data_list_params", paramQuestionListData);
    localKnowledgeListFragment.setArguments(localBundle);
    return localKnowledgeListFragment;
  }
  
  private void initViews(View paramView)
  {
    this.recyclerView = ((RecyclerView)paramView.findViewById(R.id.recycler_view));
    this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    this.layoutManager = ((LinearLayoutManager)this.recyclerView.getLayoutManager());
    this.refreshLayout = ((LottiePullRefreshLayout)paramView.findViewById(R.id.swipeRefreshLayout));
    this.refreshLayout.setOnRefreshListener(new KnowledgeRefreshListener(this));
    this.recyclerView.addOnScrollListener(new KnowledgeScrollListener(this));
  }
  
  private void loadData()
  {
    if (this.pendingLoad)
    {
      this.pendingLoad = false;
      // Nothing is requested once questionData is set, so a fragment built with a first page, or
      // one that has already shown data, does not reload when it becomes visible again;
      // pendingLoad is cleared either way.
      if (this.questionData == null)
      {
        if (this.refreshLayout != null) {
          this.refreshLayout.setRefreshing(true);
        }
        RLog.statKeyValues("fund_knowledge", "fund_knowledge_refresh", new String[] { "type", this.question_type });
        ActionEventBus.getInstance().postActionWithHost(this, KnowledgeActions.class, KnowledgeActions.ACTION_REQUEST_KNOWLEDGE_DATA, new Object[] { "string_type", this.question_type, "string_page", this.page + "" });
      }
    }
  }
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.fragment_knowledge_list, paramViewGroup, false);
    // presenter is created in onCreate, which runs before this, and the listener stays attached
    // until onDestroy removes it.
    this.presenter.addListener(this.loadCallback);
    initViews(localView);
    // Data passed through newInstance is shown at once as page 1; otherwise loadData sends the
    // first request only if setUserVisibleHint(true) has already left pendingLoad set.
    if (this.questionData != null)
    {
      this.page = 1;
      this.loadingMore = false;
      showData(this.questionData);
    }
    else
    {
      loadData();
    }
    return localView;
  }
  
  @Override
  public void onCreate(@Nullable Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.presenter = new KnowledgeLoader(this);
    if (getArguments() != null)
    {
      this.question_type = getArguments().getString("type_params");
      this.questionData = ((QuestionListData)getArguments().getParcelable("data_list_params"));
    }
  }
  
  @Override
  public void onDestroy()
  {
    // presenter is set to null after release, so a second pass through onDestroy skips this block.
    if (this.presenter != null)
    {
      this.presenter.removeListener(this.loadCallback);
      this.presenter.release();
      this.presenter = null;
    }
    super.onDestroy();
  }
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    // Before onCreateView refreshLayout is null, so only pendingLoad is set and the loadData in
    // onCreateView sends the request; after that the request goes out here at once.
    if (isVisibleToUser)
    {
      this.pendingLoad = true;
      if (this.refreshLayout != null) {
        loadData();
      }
    }
  }
  
  public void showData(QuestionListData paramQuestionListData)
  {
    if (paramQuestionListData != null)
    {
      if (!this.loadingMore)
      {
        // A first page (also after pull-to-refresh) opens paging again.
        this.noMoreData = false;
        this.questionData = paramQuestionListData;
        // A new adapter drops every page appended earlier, so a refresh starts the list over.
        this.adapter = new KnowledgeAdapter(getContext(), paramQuestionListData.list);
        View localView = LayoutInflater.from(getContext()).inflate(R.layout.layout_footer_know_list, this.recyclerView, false);
        this.footerTip = ((TextView)localView.findViewById(R.id.loading_tip_tv));
        this.footerTip.setVisibility(View.GONE);
        this.adapter.setFooterView(localView);
        this.recyclerView.setAdapter(this.adapter);
      }
      else
      {
        this.loadingMore = false;
        this.footerTip.setVisibility(View.GONE);
        this.adapter.addQuestions(paramQuestionListData.list);
      }
      // Checked for both first and appended pages; the footer then stays visible with the no-more
      // text.
      if ("1".equals(paramQuestionListData.is_last_page))
      {
        this.noMoreData = true;
        this.footerTip.setVisibility(View.VISIBLE);
        this.footerTip.setText(R.string.loading_footer_no_more);
      }
    }
  }
}
