package com.bravirel.app.cc_fund.controllers.activity;

import android.annotation.TargetApi;
import android.app.SharedElementCallback;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.OwnRightsActions;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.cc_fund.domain.TjyLoanData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.OwnRightsHandler;
import com.bravirel.app.cc_fund.views.rights.CardTabsLayout;
import com.bravirel.app.cc_fund.views.rights.RightsHeader;
import com.bravirel.app.cc_fund.views.rights.RightsLoadingLayout;
import com.bravirel.app.cc_fund.views.rights.LoanPerDialog;
import com.bravirel.app.cc_fund.views.rights.RightsTitleBarLayout;
import com.bravirel.app.cc_fund.views.rights.SelectedCreditCardLayout;
import com.bravirel.app.cc_fund.views.rights.SelectedFinanceLayout;
import com.bravirel.app.cc_fund.views.rights.SelectedLoanLayout;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;
import com.bravirel.app.common.ui.layout.ObservableScrollView;
import com.bravirel.app.common.utils.UIUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;
import java.util.Map;

/**
 * 拥有的权益
 */

public class OwnRightsActivity extends BaseActivity implements ObservableScrollView.ScrollViewListener {
    RightsTitleBarLayout titleBarLayout;
    ObservableScrollView scrollView;

    private RightsLoadingLayout loadingLayout;

    private RightsHeader rightsHeader;
    private CardTabsLayout cardTabsLayout;
    private SelectedCreditCardLayout selectedCreditCardLayout;
    private SelectedLoanLayout selectedLoanLayout;
    private SelectedFinanceLayout selectedFinanceLayout;
    private LinearLayout contentLayout;
    private OwnRightsHandler rightsPresenter;
    ConfirmDialog permissionDialog;
    LoanPerDialog tipsDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_own_rights);
        rightsPresenter = new OwnRightsHandler();
        ActionEventBus.getInstance().register(this);
        initViews();
        // Registration comes before the action is sent, so this activity is registered by the time
        // any response is posted.
        ActionEventBus.getInstance().postAction(OwnRightsActions.class, OwnRightsActions.ACTION_REQUEST_DETAIL);
        showLoadingLayout();
    }

    private int headerOffset = 0;

    private void initViews() {
        // Registered before any view is looked up; the callback reads rightsHeader and
        // titleBarLayout only when a transition maps elements, after initViews has run.
        setupSharedElementCallback();
        loadingLayout = (RightsLoadingLayout) findViewById(R.id.rights_loading);
        // 138 dp in pixels; set before the title bar and scroll listener use it, and
        // onScrollChanged passes it with every scroll Y.
        headerOffset = UIUtil.INSTANCE.dipToPixels(138.0F);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
        titleBarLayout = (RightsTitleBarLayout) findViewById(R.id.rights_title_bar);
        cardTabsLayout= (CardTabsLayout) findViewById(R.id.card_tabs_layout);
        contentLayout = (LinearLayout) findViewById(R.id.container_layout);
        selectedCreditCardLayout = (SelectedCreditCardLayout) findViewById(R.id.selected_credit_card_layout);
        selectedFinanceLayout = (SelectedFinanceLayout) findViewById(R.id.selected_finance_layout);
        scrollView.setScrollViewListener(this);
        titleBarLayout.onScroll(headerOffset, headerOffset);
        titleBarLayout.setleftImgClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared-element return transition is used only above Lollipop (API 21); on 21
                // and below the activity just finishes.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    supportFinishAfterTransition();
                } else {
                    finish();
                }
            }
        });
        rightsHeader = (RightsHeader) findViewById(R.id.rights_header);
        selectedLoanLayout = (SelectedLoanLayout) findViewById(R.id.selected_load_layout);

        // The loading animation plays only while the shared flag is set; clearing it here sends
        // the next open down the else branch unless something sets it again.
        if (AppGlobals.enabled) {
            AppGlobals.enabled = false;
            RLog.stat("fund_rightscartoon", "page_start");
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setLoadingListener(new RightsLoadingLayout.LoadingListener() {
                @Override
                public void onFinished() {
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    titleBarLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
                        contentLayout.setTransitionGroup(false);
                        rightsHeader.setVisibility(View.INVISIBLE);
                        titleBarLayout.setVisibility(View.INVISIBLE);
                        // Header and title bar stay hidden and the enter transition is held until
                        // contentLayout is about to draw; the pre-draw listener then shows them
                        // and releases the transition.
                        postponeEnterTransition();
                        contentLayout.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        // Removed first so the listener runs only once.
                                        contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                                        titleBarLayout.setVisibility(View.VISIBLE);
                                        rightsHeader.setVisibility(View.VISIBLE);
                                        startPostponedEnterTransition();
                                        return true;
                                    }
                                }
                        );
                    }
                }
            });
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            titleBarLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }
        RLog.stat("fund_rights", "page_start");
        cardTabsLayout.setCallback(new CardTabsLayout.OnCardClickListener() {
            @Override
            public void onCardClick(RightsData.TopRecommend recommend, View view) {
                if(tipsDialog != null) {
                    tipsDialog.show();
                }
            }
        });
        selectedCreditCardLayout.setCallback(new SelectedCreditCardLayout.CreditCardListener() {
            @Override
            public void onCreditClick(RightsData.CreditItem item, View view) {
                if(tipsDialog != null) {
                    tipsDialog.show();
                }
            }
        });
        selectedLoanLayout.setCallback(new SelectedLoanLayout.LoanListener() {
            @Override
            public void onLoanClick(RightsData.LoanItem loan) {
            }

            @Override
            public void onSpecLoanClick(RightsData.SpecLoan loan) {
                // The petty loan is the "tjy" one.
                if ("tjy".equals(loan.type)) {
                    OwnRightsActivity.this.requestPettyLoan("1".equals(loan.is_need_phone_list));
                }
            }
        });
        selectedFinanceLayout.setCallback(new SelectedFinanceLayout.FinanceListener() {
            @Override
            public void onProductClick(RightsData.FinanceProduct product) {
                if(tipsDialog != null) {
                    tipsDialog.show();
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupSharedElementCallback() {
        setExitSharedElementCallback(new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                if (rightsHeader.getVisibility() != View.VISIBLE ||
                        titleBarLayout.getVisibility() != View.VISIBLE) {
                    //如果有Header没显示等情况，即入场动画没播放完毕时，将返回时的共享元素置空
                    names.clear();
                    sharedElements.clear();
                } else {
                    //非卡片式Header时将不做共享元素的渐变效果
                    if(!rightsHeader.isBannerFrontStyle()) {
                        rightsHeader.setVisibility(View.INVISIBLE);
                        titleBarLayout.setVisibility(View.INVISIBLE);
                        contentLayout.getViewTreeObserver().addOnPreDrawListener(
                                new ViewTreeObserver.OnPreDrawListener() {
                                    @Override
                                    public boolean onPreDraw() {
                                        contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                                        rightsHeader.setVisibility(View.VISIBLE);
                                        startPostponedEnterTransition();
                                        return true;
                                    }
                                }
                        );
                    }
                }
            }
        });
    }


    /**
     * 乞丐贷的请求操作
     */
    private void requestPettyLoan(boolean isRequestPhoneList) {
        showLoadingDialog();
        RLog.stat("fund_rights", "fund_rights_pettyloan");
        // The loading dialog shown above is what onTjyLoanData checks before acting on a loan
        // result.
        ActionEventBus.getInstance().postAction(OwnRightsActions.class, OwnRightsActions.ACTION_REQUEST_POST_LOAN_DATA, "boolean_is_need_phone_list", isRequestPhoneList);
    }


    @Override
    public void onDestroy() {
        ActionEventBus.getInstance().unregister(this);
        if(rightsPresenter != null) {
            rightsPresenter.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onScrollChanged2(ObservableScrollView observableScrollView, int x, int y, int oldX, int oldY) {
        titleBarLayout.onScroll(y, headerOffset);
    }

    /**
     * 创建领取提示框
     */
    private void showTipsDialog(RightsData rightsData) {
        // Built once from the first RightsData; later data does not change the tips. Until data
        // arrives tipsDialog is null and the tips callbacks do nothing.
        if (tipsDialog == null) {
            tipsDialog = new LoanPerDialog(this)
                    .setTip1(rightsData.tjy_loan_list.tips1)
                    .setTip2(rightsData.tjy_loan_list.tips2)
                    .setTip3(rightsData.tjy_loan_list.tips3)
                    .setNextText("我知道了").setNextClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            tipsDialog.dismiss();
                    }

            });
        }
    }

    @Subscribe
    public void onRightsData(RightsData rightsData) {
        // The layout is shown and the title bar resynced even when rightsData is null; only the
        // sections are left unfilled.
        hideLoadingLayout();
        contentLayout.setVisibility(View.VISIBLE);
        titleBarLayout.onScroll(scrollView.getScrollY(), headerOffset);
        // A failed load (isFailed) leaves the sections unfilled.
        if(rightsData != null && !rightsData.isFailed) {
            rightsHeader.setData(rightsData);
            cardTabsLayout.setData(rightsData);
            selectedCreditCardLayout.setData(rightsData);
            selectedLoanLayout.setData(rightsData);
            selectedFinanceLayout.setData(rightsData);
            showTipsDialog(rightsData);
        }
    }

    final void openAppSettings() {
        // Opens this app's details page in system settings; NEW_TASK starts it in a separate task.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showPermissionDialog() {
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog(this)
                    .setContent("未获取到通讯录信息无法申请贷款，请前往手机设置中授权。")
                    .setConfirmText("去设置")
                    .setConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAppSettings();
                        }
                    });
        }
        // The isShowing check keeps repeated calls from showing the same dialog twice.
        if (permissionDialog != null && !permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTjyLoanData(TjyLoanData mData) {
        // Acts only while the loading dialog from requestPettyLoan is still showing, so a result
        // arriving after it was dismissed is dropped. A non-empty loan_url takes priority over
        // isContactsError.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            dismissLoadingDialog();
            if (mData != null && !TextUtils.isEmpty(mData.loan_url)) {
                WebViewActivity.invoke(this, mData.loan_url);
            } else if (mData != null && mData.isContactsError) {
                //未获取到通讯录信息无法申请贷款，请前往手机设置中授权。
                UIUtil.INSTANCE.showToast("未获取到通讯录信息无法申请贷款，请前往手机设置中授权。");
            }
        }
    }

    public static void invoke(@NonNull Context context) {
        context.startActivity(new Intent(context, OwnRightsActivity.class));
    }
}
