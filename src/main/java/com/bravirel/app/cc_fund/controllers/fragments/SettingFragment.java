/*
 * Backs the account settings screen: once the view is built it posts a settings request, and
 * SettingHandler reports results through this fragment's SettingListener methods. Layout events
 * (push toggle, about us, logout) post further requests, each of which shows the loading dialog
 * first. The handler callbacks hide that dialog before they update the layout or leave the screen.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.SettingActions;
import com.bravirel.app.cc_fund.controllers.activity.MainActivity;
import com.bravirel.app.cc_fund.controllers.activity.WebViewActivity;
import com.bravirel.app.cc_fund.domain.SettingData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.SettingHandler;
import com.bravirel.app.cc_fund.views.account.SettingLayout;
import com.bravirel.app.cc_fund.views.common.TitleBarLayout;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

public class SettingFragment extends LoadingFragment implements SettingHandler.SettingListener, SettingLayout.SettingListener {

  public static SettingFragment newInstance() {
    
    return new SettingFragment();
  }

  private SettingHandler settingPresenter;
  private TitleBarLayout titleBar;
  private SettingLayout settingLayout;
  private String aboutUsLink;

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_setting, container, false);
    // Created before initViews, which adds this fragment as the handler's listener.
    settingPresenter = new SettingHandler();
    initViews(view);
    // Shown before the request is posted; onSettingLoaded hides it.
    showLoadingDialog();
    ActionEventBus.getInstance().postAction(SettingActions.class, SettingActions.ACTION_REQUEST_SETTING_DATA);
    return view;
  }

  private void initViews(View view) {
    titleBar = (TitleBarLayout) view.findViewById(R.id.title_bar_layout);
    settingLayout = (SettingLayout) view.findViewById(R.id.setting_layout);
    titleBar.setTitle(getString(R.string.account_setting));
    titleBar.setOnBackClickListener(new TitleBarLayout.BackClickListener() {
      @Override
      public void onBackClick() {
        getActivity().finish();
      }
    });
    settingLayout.setOnAccountContentListener(this);
    settingPresenter.addListener(this);
    RLog.statKeyValues("fund_accountsetup", "page_start");
  }

  @Override
  public void onPushChanged(String push) {
    RLog.statKeyValues("fund_accountsetup", "fund_accountsetup_push");
    showLoadingDialog();
    ActionEventBus.getInstance().postAction(SettingActions.class, SettingActions.ACTION_REQUEST_UPDATE_PUSH_STATE, "string_push_state", push);
  }

  @Override
  public void onAboutUsClick() {
    // aboutUsLink is set only by onSettingLoaded, so taps before the settings arrive, or when the
    // link is empty, do nothing.
    if (!TextUtils.isEmpty(aboutUsLink)) {
      RLog.statKeyValues("fund_accountsetup", "fund_accountsetup_aboutus");
      WebViewActivity.invoke(getContext(), aboutUsLink, "关于我们");
    }
  }

  ConfirmDialog exitDialog;

  @Override
  public void onLogoutClick() {
    RLog.statKeyValues("fund_accountsetup", "fund_accountsetup_exit");
    // The dialog is built once and reused for later logout taps; the isShowing check keeps it from
    // being shown twice.
    if (exitDialog == null) {
      exitDialog = new ConfirmDialog(getContext())
          .setStyle(1)
          .setMessage("确认退出当前账号？")
          .setNegativeListener(new ConfirmDialog.DialogButtonListener() {
            @Override
            public void onClick() {
              exitDialog.dismiss();
            }
          })
              .setPositiveListener(new ConfirmDialog.DialogButtonListener() {
                @Override
                public void onClick() {
                  RLog.statKeyValues("fund_accountsetup", "fund_accountsetup_exitalert_ok");
                  showLoadingDialog();
                  // The reply comes back through onLogout, which hides the loading dialog.
                  ActionEventBus.getInstance().postAction(SettingActions.class, SettingActions.ACTION_REQUEST_LOGOUT);
                  exitDialog.dismiss();
                }
              });
    }
    if(!exitDialog.isShowing()){
      exitDialog.show();
    }
  }

  @Override
  public void onDestroy() {
    // Detaches this fragment from the handler and unregisters it before super; nulling the field
    // makes a repeated call skip this block.
    if (settingPresenter != null) {
      settingPresenter.removeListener(this);
      settingPresenter.unregister();
      settingPresenter = null;
    }
    super.onDestroy();
  }

  @Override
  public void onPushStateChanged() {
    hideLoadingDialog();
    // The push switch is flipped only on success; onPushStateFailed re-enables the push text
    // instead.
    settingLayout.togglePush();
  }

  @Override
  public void onPushStateFailed() {
    hideLoadingDialog();
    settingLayout.enablePushText();
  }

  @Override
  public void onLogout() {
    hideLoadingDialog();
    // Starts MainActivity before the settings activity finishes.
    MainActivity.launch(getContext());
    getActivity().finish();
  }

  @Override
  public void onSettingLoaded(SettingData settingData) {
    hideLoadingDialog();
    // A null result only ends the wait, and the layout and the about link stay unchanged.
    if (settingData != null) {
      settingLayout.bindData(settingData);
      aboutUsLink = settingData.about_us_link;
    }
  }
}
