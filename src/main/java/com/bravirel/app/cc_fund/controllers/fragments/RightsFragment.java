/*
 * Shows the rights screen: once the view is built it posts a detail request on the action bus and
 * keeps a loading view up until a RightsData event arrives. That data is then handed to the
 * header, card tabs, credit card, loan and finance layouts. Clicks on those layouts either open a
 * card detail or web page, or open a dialog whose confirmation posts a further request. The
 * TjyLoanData and ZtcData replies close the loading dialog and open the returned URL. Replies
 * reach this fragment only between onCreate and onDestroy, which is when it is registered with the
 * bus.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.SharedElementCallback;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.OwnRightsActions;
import com.bravirel.app.cc_fund.controllers.activity.CreditCardDetailActivity;
import com.bravirel.app.cc_fund.controllers.activity.SelectCityActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.cc_fund.domain.TjyLoanData;
import com.bravirel.app.cc_fund.domain.ZtcData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.OwnRightsHandler;
import com.bravirel.app.cc_fund.views.rights.CardTabsLayout;
import com.bravirel.app.cc_fund.views.rights.LoanPerDialog;
import com.bravirel.app.cc_fund.views.rights.LoanZtcDialog;
import com.bravirel.app.cc_fund.views.rights.RightsHeader;
import com.bravirel.app.cc_fund.views.rights.RightsLoadingView;
import com.bravirel.app.cc_fund.views.rights.RightsTitleBarLayout;
import com.bravirel.app.cc_fund.views.rights.SelectedCreditCardLayout;
import com.bravirel.app.cc_fund.views.rights.SelectedFinanceLayout;
import com.bravirel.app.cc_fund.views.rights.SelectedLoanLayout;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.ui.layout.ObservableScrollView;
import com.bravirel.app.common.utils.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * 我的权益页面
 */

public class RightsFragment extends LoadingFragment implements ObservableScrollView.ScrollViewListener {


  /**
   * Takes no arguments; all screen content comes from bus replies after the view is built.
   */
  public static RightsFragment newInstance() {
    
    return new RightsFragment();
  }

  private ObservableScrollView scrollView;
  private RightsTitleBarLayout titleBar;
  private CardTabsLayout cardTabsLayout;
  private SelectedCreditCardLayout creditCardLayout;
  private RightsHeader rightsHeader;
  private RightsLoadingView loadingView;
  private SelectedLoanLayout loanLayout;
  private SelectedFinanceLayout financeLayout;
  private View tipsLayout;
  /**
   * Scroll range in pixels that the title bar is scaled against; set from 138 dp in initViews and
   * passed with every scroll offset.
   */
  private int titleBarHeight = 0;
  /**
   * Last detail reply; null until the first RightsData event, and read by retryIfFailed to decide
   * whether to reload.
   */
  private RightsData rightsData;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created in onCreate, which runs before onCreateView posts the first request; it is
    // unregistered again in onDestroy.
    presenter = new OwnRightsHandler();
    // Registration has to come before loadRights, or the RightsData, TjyLoanData and ZtcData
    // replies would not reach the subscriber methods below.
    ActionEventBus.getInstance().register(this);
  }

  private OwnRightsHandler presenter;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_rights, container, false);
    initViews(view);
    // Runs after initViews so that loadingView is already set and gets shown.
    loadRights();
    return view;
  }

  /**
   * Posts the detail request, whose result arrives later in onRightsData; loadingView is
   * null-checked because this public method can run before the view exists.
   */
  public void loadRights() {
    ActionEventBus.getInstance().postAction(OwnRightsActions.class, OwnRightsActions.ACTION_REQUEST_DETAIL);
    if (loadingView != null) {
      loadingView.setVisibility(View.VISIBLE);
    }
  }

  public void retryIfFailed() {
    // Reloads only when no reply has arrived yet or the last reply was marked failed; a good
    // result is kept as it is.
    if (rightsData == null || rightsData.isFailed) {
      loadRights();
    }
  }

  /**
   * MainActivity's name for retryIfFailed, called when the rights tab shows again.
   */
  public void onTabShown() {
    retryIfFailed();
  }

  /**
   * MainActivity's name for loadRights.
   */
  public void refreshData() {
    loadRights();
  }

  private void initViews(View view) {
    setupTransitions();
    // 138 dp converted to pixels; the title bar compares every scroll offset against this value.
    titleBarHeight = UIUtil.INSTANCE.dipToPixels(138f);
    loadingView = (RightsLoadingView) view.findViewById(R.id.loading_view);
    scrollView = (ObservableScrollView) view.findViewById(R.id.scrollView);
    titleBar = (RightsTitleBarLayout) view.findViewById(R.id.rights_title_bar);
    cardTabsLayout = (CardTabsLayout) view.findViewById(R.id.card_tabs_layout);
    creditCardLayout = (SelectedCreditCardLayout) view.findViewById(R.id.selected_credit_card_layout);
    financeLayout = (SelectedFinanceLayout) view.findViewById(R.id.selected_finance_layout);
    tipsLayout = view.findViewById(R.id.tips_layout);
    scrollView.setScrollViewListener(this);
    // Starts the title bar as it would look at an offset equal to the whole range, until real
    // scroll events or onRightsData update it.
    titleBar.onScroll(titleBarHeight, titleBarHeight);
    rightsHeader = (RightsHeader) view.findViewById(R.id.rights_header);
    loanLayout = (SelectedLoanLayout) view.findViewById(R.id.selected_load_layout);

    // one-shot flag: show the matching overlay only once
    if (AppGlobals.enabled) {
      AppGlobals.enabled = false;
      showLoadingLayout(view, "正在为您匹配权益");
    }

    scrollView.setVisibility(View.VISIBLE);
    RLog.statKeyValues("fund_rights", "page_start");
    rightsHeader.setCallback(new RightsHeader.HeaderCallback() {
      @Override
      public void onActionClick() {
        RLog.statKeyValues("fund_rights", "fund_rights_query");
        SelectCityActivity.launch(getActivity());
      }
    });
    cardTabsLayout.setCallback(new CardTabsLayout.OnCardClickListener() {
      @Override
      public void onCardClick(RightsData.TopRecommend topRecommend, View view) {
        if (topRecommend != null) {
          // Type "card" builds a CreditItem from the recommendation's image, name and card_id_md5
          // and opens the card detail with the clicked view; "ztc" opens the name dialog; any
          // other type does nothing.
          if ("card".equals(topRecommend.type)) {
            RLog.statKeyValues("fund_rights", "fund_rights_vipcard_apply");
            RightsData.CreditItem creditItem = new RightsData.CreditItem(topRecommend.img_url, topRecommend.card_name, topRecommend.card_id_md5);
            CreditCardDetailActivity.start(getActivity(), view, creditItem, true);
          } else if ("ztc".equals(topRecommend.type)) {
            RLog.statKeyValues("fund_rights", "fund_rights_leads");
            // Closes a dialog that is still showing before leadsDialog is replaced, so the old one
            // is not left on screen without a reference.
            if(leadsDialog != null && leadsDialog.isShowing()){
             leadsDialog.dismiss();
            }
            leadsDialog = new LoanZtcDialog(getContext()).setTitle(topRecommend.tips1).setContent(topRecommend.tips2).setInput(topRecommend.tips3, topRecommend.loan_name, new View.OnTouchListener() {
              @Override
              public boolean onTouch(View v, MotionEvent event) {
                RLog.statKeyValues("fund_rights", "fund_rights_leadsalert_input");
                // Returning false only logs the touch and leaves the event to the input field.
                return false;
              }
            }).setNextClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                RLog.statKeyValues("fund_rights", "fund_rights_leadsalert_ok");
                // An empty name keeps the dialog open and shows a toast; a non-empty one is
                // submitted and the dialog closes.
                if(leadsDialog != null && !TextUtils.isEmpty(leadsDialog.getInputText())){
                  submitName(leadsDialog.getInputText());
                  leadsDialog.dismiss();
                } else {
                  UIUtil.INSTANCE.showToast("姓名不能为空");
                }
              }
            });
            leadsDialog.show();
          }
        }
      }

    });
    creditCardLayout.setCallback(new SelectedCreditCardLayout.CreditCardListener() {
      @Override
      public void onCreditClick(RightsData.CreditItem creditItem, View view) {
        if (creditItem != null) {
          RLog.statKeyValues("fund_rights", "fund_rights_selectedcard_apply", "id", creditItem.card_id_md5);
          CreditCardDetailActivity.start(getActivity(), view, creditItem, true);
        }
      }
    });
    loanLayout.setCallback(new SelectedLoanLayout.LoanListener() {
      @Override
      public void onLoanClick(RightsData.LoanItem loanItem) {
        if (loanItem != null) {
          RLog.statKeyValues("fund_rights", "fund_rights_otherloan", "url", loanItem.loan_h5_link);
          WebViewActivity.invoke(getActivity(), loanItem.loan_h5_link);
        }
      }

      @Override
      public void onSpecLoanClick(RightsData.SpecLoan specLoan) {
        if(specLoan != null){
          if("tjy".equals(specLoan.type)){
            // The permission dialog appears on the first tjy click only: the preference defaults
            // to true and is set to false right after, so each later click goes straight to
            // loadPettyLoan.
            boolean needShowPermission = PreferenceUtil.getBooleanOrDefault("is_show_permission_dialog", true);
            if(needShowPermission){
              if(tipsDialog != null){
                tipsDialog.show();
              }
              PreferenceUtil.putBoolean("is_show_permission_dialog", false);
            } else {
              // A value of "1" asks for the phone list; any other value, including null, sends
              // false.
              loadPettyLoan("1".equals(specLoan.is_need_phone_list));
            }

          } else if("ztc".equals(specLoan.type)){
            RLog.statKeyValues("fund_rights", "fund_rights_leads");
            if(leadsDialog != null && leadsDialog.isShowing()){
              leadsDialog.dismiss();
            }
            leadsDialog = new LoanZtcDialog(getContext()).setTitle(specLoan.tips1).setContent(specLoan.tips2).setInput(specLoan.tips3, specLoan.loan_name, new View.OnTouchListener() {
              @Override
              public boolean onTouch(View v, MotionEvent event) {
                RLog.statKeyValues("fund_rights", "fund_rights_leadsalert_input");
                return false;
              }
            }).setNextClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                RLog.statKeyValues("fund_rights", "fund_rights_leadsalert_ok");
                if(leadsDialog != null && !TextUtils.isEmpty(leadsDialog.getInputText())){
                  submitName(leadsDialog.getInputText());
                  leadsDialog.dismiss();
                } else {
                  UIUtil.INSTANCE.showToast("姓名不能为空");
                }
              }
            });
            leadsDialog.show();
          }
        }
      }
    });

    financeLayout.setCallback(new SelectedFinanceLayout.FinanceListener() {
      @Override
      public void onProductClick(RightsData.FinanceProduct financeProduct) {
        if (financeProduct != null) {
          RLog.statKeyValues("fund_rights", "fund_rights_finance");
          WebViewActivity.invoke(getContext(), financeProduct.company_link);
        }
      }
    });
  }

  /**
   * When an entering shared-element transition ends, any SimpleDraweeView among the shared
   * elements is forced back to visible; other shared views keep the state the transition left.
   */
  private void setupTransitions() {
    setEnterSharedElementCallback(new SharedElementCallback() {
      @Override
      public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
        super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
        // keep the shared drawee image views visible
        for (View v : sharedElements) {
          if (v instanceof com.facebook.drawee.view.SimpleDraweeView) {
            v.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  /**
   * Shows the loading dialog first, because onTjyLoanData acts on a reply only while that dialog
   * is up; the flag travels under the key boolean_is_need_phone_list.
   */
  private void loadPettyLoan(boolean isNeedPhoneList) {
    showLoadingDialog();
    RLog.statKeyValues("fund_rights", "fund_rights_pettyloan");
    ActionEventBus.getInstance().postAction(OwnRightsActions.class, OwnRightsActions.ACTION_REQUEST_POST_LOAN_DATA
            ,"boolean_is_need_phone_list", isNeedPhoneList);
  }

  /**
   * Same pattern for the name typed into the leads dialog; the reply comes to onZtcData, which
   * hides the dialog.
   */
  private void submitName(String name){
    showLoadingDialog();
    ActionEventBus.getInstance().postAction(OwnRightsActions.class, OwnRightsActions.ACTION_REQUEST_POST_LOAN_ZTC, "string_name", name);
  }

  @Override
  public void onDestroy() {
    // Unregistering before super.onDestroy stops the bus from delivering further replies to this
    // fragment.
    ActionEventBus.getInstance().unregister(this);
    if (presenter != null) {
      presenter.unregister();
    }
    super.onDestroy();
  }

  @Override
  public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
    titleBar.onScroll(y, titleBarHeight);
  }

  /**
   * Built by showSpecLoans from a tjy entry of the latest data and shown on the first tjy click;
   * null until such an entry has arrived.
   */
  LoanPerDialog tipsDialog;
  /**
   * Rebuilt on every ztc click and kept as a field so that its own listeners can read the input
   * and dismiss it.
   */
  LoanZtcDialog leadsDialog;

  /**
   * Builds one dialog per tjy entry, so with several entries the last one stays in tipsDialog;
   * data without a tjy entry leaves any earlier dialog in place. Confirming the dialog always
   * requests the petty loan with the phone list flag set to true.
   */
  private void showSpecLoans(RightsData data) {
    if (data != null && data.spec_loan_list != null) {
      for (RightsData.SpecLoan specLoan : data.spec_loan_list) {
        if ("tjy".equals(specLoan.type)) {
          tipsDialog = new LoanPerDialog(getContext())
                  .setTip1(specLoan.tips1)
                  .setTip2(specLoan.tips2)
                  .setTip3(specLoan.tips3)
                  .setNextText("我知道了")
                  .setNextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      RLog.statKeyValues("fund_rights", "fund_rights_pettyloan_alertok");
                      loadPettyLoan(true);
                      if(tipsDialog != null){
                        tipsDialog.dismiss();
                      }
                    }
                  });
        }
      }
    }
  }

  /**
   * No thread mode is given, so greenrobot delivers on the posting thread; the view calls below
   * expect that thread to be the main thread.
   */
  @Subscribe
  public void onRightsData(RightsData data) {
    hideLoading();
    rightsData = data;
    loadingView.setVisibility(View.GONE);
    // Re-syncs the title bar with the current scroll position once the loading view is gone.
    titleBar.onScroll(scrollView.getScrollY(), titleBarHeight);
    // A null event only hides the loading states; the layouts keep whatever they showed before.
    if (data != null) {
      // A query_status of "1" pulls the credit card section to the top with a transparent
      // background; any other value, including null, pushes it 155 dp down on white.
      if ("1".equals(data.query_status)) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) creditCardLayout.getLayoutParams();
        lp.topMargin = 0;
        creditCardLayout.setBackgroundColor(Color.TRANSPARENT);
      } else {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) creditCardLayout.getLayoutParams();
        lp.topMargin = UIUtil.INSTANCE.dipToPixels(155f);
        creditCardLayout.setBackgroundColor(Color.WHITE);
      }

      rightsHeader.setData(data);
      cardTabsLayout.setData(data);
      creditCardLayout.setData(data);
      loanLayout.setData(data);
      financeLayout.setData(data);
      showSpecLoans(data);
      tipsLayout.setVisibility(View.VISIBLE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onTjyLoanData(TjyLoanData loanData){
    // A reply is acted on only while the dialog from loadPettyLoan is still up: a non-empty
    // loan_url opens the page and broadcasts reload_data_action, otherwise a contacts error shows
    // a toast; the dialog is hidden in every case.
    if(loadingDialog != null && loadingDialog.isShowing()){
      if(loanData != null && !TextUtils.isEmpty(loanData.loan_url)){
        WebViewActivity.invoke(getContext(), loanData.loan_url);
        getContext().sendBroadcast(new Intent("reload_data_action"));
      } else if(loanData != null && loanData.isContactsError){
        UIUtil.INSTANCE.showToast("未获取到通讯录信息无法申请贷款，请前往手机设置中授权。");
      }
    }
    hideLoadingDialog();
  }

  @Subscribe
  public void onZtcData(ZtcData ztcData){
    // The dialog is always hidden, so a reply without a url just ends the wait.
    hideLoadingDialog();
    if(ztcData != null && !TextUtils.isEmpty(ztcData.url)){
      WebViewActivity.invoke(getContext(), ztcData.url);
    }
  }
}
