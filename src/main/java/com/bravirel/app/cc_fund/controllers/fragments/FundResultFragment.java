/*
 * Shows the fund query result for one account and drives the fetch behind it. onCreateView reads
 * the account and city arguments, binds the views and calls loadData, which shows a loading
 * layout, arms a one-minute timeout on the shared HANDLER and calls queryResult. Replies arrive on
 * ActionEventBus, which onCreate registers and onDestroy unregisters. onCrawlerNotifyMessage asks
 * for the result again, and onFundResultDataUpdate either shows the error layout, queries again or
 * binds the data. onUpdateRule handles the reply to a manual refresh started from the header, and
 * pendingRefresh, cleared by ResultHeaderClickHandler and set by ResultRefreshCallback, decides
 * whether it acts.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.FundResultActions;
import com.bravirel.app.cc_fund.domain.CrawlerNotifyMessage;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.domain.FundResultData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.services.CrawlerStatePollService;
import com.bravirel.app.cc_fund.views.fund_login.SelectorLayout;
import com.bravirel.app.cc_fund.views.fund_result.ResultAccountLayout;
import com.bravirel.app.cc_fund.views.fund_result.ResultAmountLayout;
import com.bravirel.app.cc_fund.views.fund_result.ResultDetailLayout;
import com.bravirel.app.cc_fund.views.fund_result.ResultEmptyLayout;
import com.bravirel.app.cc_fund.views.fund_result.ResultHeader;
import com.bravirel.app.cc_fund.views.fund_result.ResultPopupLayout;
import com.bravirel.app.cc_fund.views.fund_result.ResultTitleBarLayout;
import com.bravirel.app.cc_fund.views.fund_result.ResultTrendChartLayout;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceStore;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;
import com.bravirel.app.common.ui.layout.ObservableScrollView;
import com.bravirel.app.common.utils.UIUtil;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FundResultFragment
  extends LoadingFragment
  implements ObservableScrollView.ScrollViewListener
{
  /**
   * A static Handler shared by all instances and outliving any one fragment, so onDestroy() must
   * remove timeoutTask from it.
   */
  private static Handler HANDLER = new Handler();
  /**
   * Package-private, like dialog, emptyLayout and pendingRefresh, because the listener classes in
   * this package read or write these fields directly.
   */
  String accountId;
  private ResultAccountLayout accountLayout;
  private ResultDetailLayout detailLayout;
  ConfirmDialog dialog;
  ResultEmptyLayout emptyLayout;
  /**
   * Filled from all_flow in onFundResultDataUpdate; a repeated flow name appears twice in
   * flowNames but keeps only the last Flow in flowMap.
   */
  private List<String> flowNames;
  private HashMap<String, FundResultData.Flow> flowMap;
  private ResultAmountLayout amountLayout;
  private ResultHeader header;
  /**
   * Set in initViews to 148dp converted to pixels and passed with every scroll offset to
   * updateTitleAlpha.
   */
  private int headerHeight = 0;
  private String cityId;
  private FundResultData resultData;
  private ObservableScrollView scrollView;
  private ResultPopupLayout popupLayout;
  /**
   * While true, onUpdateRule drops the rule it receives, though it still hides the loading dialog
   * first.
   */
  boolean pendingRefresh;
  private View rootView;
  private SelectorLayout selectorLayout;
  private ResultTitleBarLayout titleBar;
  private Runnable timeoutTask = new ResultTimeoutTask(this);
  private ResultTrendChartLayout trendChart;
  private boolean crawlerDone = false;
  
  private void initViews(View paramView)
  {
    this.headerHeight = UIUtil.INSTANCE.dipToPixels(148.0F);
    this.scrollView = ((ObservableScrollView)paramView.findViewById(R.id.scrollView));
    this.scrollView.setScrollViewListener(this);
    this.titleBar = ((ResultTitleBarLayout)paramView.findViewById(R.id.title_bar_layout));
    this.titleBar.setleftImgClickListener(new ResultBackClickListener(this));
    // The first call passes the header height as the scroll offset, the same call onScrollChanged2
    // makes once the view is scrolled 148dp down.
    this.titleBar.updateTitleAlpha(this.headerHeight, this.headerHeight);
    this.header = ((ResultHeader)paramView.findViewById(R.id.result_header));
    this.popupLayout = ((ResultPopupLayout)paramView.findViewById(R.id.popup_layout));
    this.accountLayout = ((ResultAccountLayout)paramView.findViewById(R.id.result_account));
    this.amountLayout = ((ResultAmountLayout)paramView.findViewById(R.id.result_amount));
    this.trendChart = ((ResultTrendChartLayout)paramView.findViewById(R.id.result_trend_chart));
    this.detailLayout = ((ResultDetailLayout)paramView.findViewById(R.id.result_detail));
    this.emptyLayout = ((ResultEmptyLayout)paramView.findViewById(R.id.result_empty));
    this.selectorLayout = ((SelectorLayout)paramView.findViewById(R.id.selector_layout));
    this.header.setOnResultHeaderListener(new ResultHeaderClickHandler(this));
  }
  
  /**
   * The keys written here are the ones onCreateView reads back; a null or empty accountId makes
   * onCreateView finish the host activity.
   */
  public static FundResultFragment newInstance(String accountId, String cityId)
  {
    Bundle localBundle = new Bundle();
    localBundle.putString("account_id", accountId);
    localBundle.putString("city_id", cityId);
    FundResultFragment localFundResultFragment = new FundResultFragment();
    localFundResultFragment.setArguments(localBundle);
    return localFundResultFragment;
  }
  
  private void queryResult()
  {
    // Only the account that UserSession currently holds is requested directly; for any other
    // account CrawlerStatePollService is started and no request is posted here.
    if (this.accountId.equals(UserSession.getInstance().getCurrentAccountId())) {
      ActionEventBus.getInstance().postAction(FundResultActions.class, FundResultActions.ACTION_REQUEST_FUND_RESULT, new Object[] { "string_account_id", this.accountId });
    } else {
      getActivity().startService(new Intent(getContext(), CrawlerStatePollService.class));
    }
  }
  
  @Override
  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle)
  {
    this.rootView = paramLayoutInflater.inflate(R.layout.fragment_fund_result, paramViewGroup, false);
    if (getArguments() != null)
    {
      this.accountId = getArguments().getString("account_id");
      this.cityId = getArguments().getString("city_id");
    }
    // TextUtils.isEmpty covers both a missing argument bundle, where accountId stays null, and an
    // empty string; initViews and loadData are then skipped but the view is still returned.
    if (TextUtils.isEmpty(this.accountId))
    {
      getActivity().finish();
    }
    else
    {
      initViews(this.rootView);
      loadData();
      RLog.statKeyValues("fund_resultpage", "page_start", new String[0]);
    }
    return this.rootView;
  }
  
  /**
   * Each call posts another timeout task; removeCallbacks in onDestroy() clears every pending copy.
   */
  public void loadData()
  {
    showLoadingLayout(this.rootView, getString(R.string.search_fund_hint_msg));
    // Switch to the timeout hint if loading is still shown after one minute
    HANDLER.postDelayed(this.timeoutTask, 60000L);
    queryResult();
  }
  
  @Override
  public void onCreate(@Nullable Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Registered in onCreate rather than onCreateView, so events are received from creation until
    // onDestroy unregisters.
    ActionEventBus.getInstance().register(this);
  }
  
  @Subscribe
  public void onCrawlerNotifyMessage(CrawlerNotifyMessage paramCrawlerNotifyMessage)
  {
    RLog.statKeyValues("fund_resultpage", "fund_form_grab_success", new String[] { "cityid", this.cityId });
    this.crawlerDone = true;
    // The same request queryResult posts for the current account, but sent whichever account
    // UserSession holds.
    ActionEventBus.getInstance().postAction(FundResultActions.class, FundResultActions.ACTION_REQUEST_FUND_RESULT, new Object[] { "string_account_id", this.accountId });
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    // Removes the pending timeout so ResultTimeoutTask does not run after onDestroy().
    HANDLER.removeCallbacks(this.timeoutTask);
    ActionEventBus.getInstance().unregister(this);
  }
  
  @Subscribe
  public void onFundResultDataUpdate(FundResultData paramFundResultData)
  {
    // A null payload, or one with no errorMsg, a crawler_status other than "1" and a null user,
    // changes nothing, so the loading layout stays up until the timeout changes its hint.
    if (paramFundResultData != null) {
      if (!TextUtils.isEmpty(paramFundResultData.errorMsg))
      {
        hideLoading();
        RLog.statKeyValues("fund_resultpage", "fund_resultpage_getdata", new String[] { "state", "0" });
        this.scrollView.scrollTo(0, 0);
        this.titleBar.updateTitleAlpha(0, this.headerHeight);
        this.accountLayout.setVisibility(View.GONE);
        this.detailLayout.setVisibility(View.GONE);
        this.trendChart.setVisibility(View.GONE);
        this.amountLayout.setVisibility(View.GONE);
        // Every result section is hidden above so that only the error text shows.
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.emptyLayout.setHintText(paramFundResultData.errorMsg);
      }
      else if ("1".equals(paramFundResultData.crawler_status))
      {
        queryResult();
      }
      else if (paramFundResultData.user != null)
      {
        this.scrollView.scrollTo(0, 0);
        this.titleBar.updateTitleAlpha(0, this.headerHeight);
        hideLoading();
        // Sent on every successful result, before the sections are bound.
        getActivity().sendBroadcast(new Intent("reload_data_action"));
        RLog.statKeyValues("fund_resultpage", "fund_resultpage_getdata", new String[] { "state", "1" });
        this.accountLayout.setVisibility(View.VISIBLE);
        this.detailLayout.setVisibility(View.VISIBLE);
        this.trendChart.setVisibility(View.VISIBLE);
        this.amountLayout.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
        // resultData is read only to build flowNames and flowMap below.
        this.resultData = paramFundResultData;
        this.header.bindUser(paramFundResultData.user);
        this.accountLayout.bindUser(paramFundResultData.user);
        this.trendChart.bindData(paramFundResultData);
        this.amountLayout.bindData(paramFundResultData);
        this.detailLayout.bindData(paramFundResultData);
        this.flowNames = new ArrayList<String>();
        this.flowMap = new HashMap<String, FundResultData.Flow>();
        // A null all_flow leaves both collections empty but non-null.
        if (this.resultData.all_flow != null) {
          for (FundResultData.Flow localFlow : this.resultData.all_flow)
          {
            this.flowNames.add(localFlow.name);
            this.flowMap.put(localFlow.name, localFlow);
          }
        }
        // The popup is shown only once per account
        if ((!TextUtils.isEmpty(this.accountId)) && (!this.accountId.equals(PreferenceStore.getCommon().getString("fund_pop_account_id"))))
        {
          PreferenceStore.getCommon().putString("fund_pop_account_id", this.accountId);
          this.popupLayout.setCallback(new ResultPopupListener(this));
          this.popupLayout.show();
        }
      }
    }
  }
  
  @Override
  public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldX, int oldY)
  {
    this.titleBar.updateTitleAlpha(y, this.headerHeight);
  }
  
  @Subscribe
  public void onUpdateRule(FundLoginData.Rule paramRule)
  {
    // The loading dialog is hidden even when the rule is then ignored.
    hideLoadingDialog();
    if ((paramRule != null) && (!this.pendingRefresh)) {
      // Updatecode "200" shows a success toast and reloads through queryResult; otherwise a rule
      // with a next value offers the confirm dialog, and any other rule only shows an error toast.
      if ("200".equals(paramRule.updatecode))
      {
        UIUtil.INSTANCE.showToast(getString(R.string.update_success_msg));
        queryResult();
      }
      else if (paramRule.next != null)
      {
        // A new dialog is built on each call, replacing the field that the cancel and confirm
        // listeners dismiss.
        this.dialog = new ConfirmDialog(getContext()).setType(1).setMessage(getString(R.string.update_failed_dialog_msg)).setConfirmText(getString(R.string.update_dialog_msg)).setCancelListener(new RuleUpdateCancelListener(this)).setConfirmListener(new RuleUpdateConfirmListener(this, paramRule));
        if (!this.dialog.isShowing()) {
          this.dialog.show();
        }
      }
      else
      {
        UIUtil.INSTANCE.showToast(getString(R.string.update_error_msg));
      }
    }
  }
}
