/*
 * Shows the user's bound fund accounts. onCreate wires the title bar, the list and the empty view
 * to listener objects, registers on ActionEventBus and for the fund_login_action broadcast, then
 * posts ACTION_REQUEST_ACCOUNT_LIST behind a loading dialog. onAccountListData closes that dialog,
 * builds the unbind dialog once and binds the list. onUnBindAccountMessage asks for the list again
 * so the screen follows an unbind, and onDestroy releases the receiver, the bus registration and
 * the handler taken in onCreate.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.AccountManagerActions;
import com.bravirel.app.cc_fund.domain.AccountListData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.AccountBindHandler;
import com.bravirel.app.cc_fund.messages.UnBindAccountMessage;
import com.bravirel.app.cc_fund.views.account.AccountEmptyLayout;
import com.bravirel.app.cc_fund.views.account.AccountListLayout;
import com.bravirel.app.cc_fund.views.common.TitleBarLayout;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

/**
 * 公积金账户管理: the bound accounts, unbinding one after a confirm dialog, and an add row that
 * starts with the city picker.
 */
public class AccountManagerActivity extends BaseActivity {

    private AccountBindHandler presenter;
    private AccountListLayout accountList;
    private AccountManagerReceiver receiver;

    /**
     * Made from the tips of the first list that has them; AccountRelieveListener shows it.
     */
    ConfirmDialog unbindDialog;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_manager);
        TitleBarLayout titleBar = (TitleBarLayout) findViewById(R.id.title_bar_layout);
        titleBar.setTitle(getString(R.string.account_manager_title));
        titleBar.setOnBackClickListener(new AccountManagerTitleBarListener(this));
        accountList = (AccountListLayout) findViewById(R.id.account_list_layout);
        accountList.setCallback(new AccountRelieveListener(this));
        ((AccountEmptyLayout) findViewById(R.id.account_empty_layout)).setCallBack(new AccountEmptyAddListener(this));
        // The handler is created before the first request is posted below; onDestroy unregisters
        // it.
        presenter = new AccountBindHandler();
        ActionEventBus.getInstance().register(this);
        // back from the result of a newly added account
        receiver = new AccountManagerReceiver(this);
        registerReceiver(receiver, new IntentFilter("fund_login_action"));
        RLog.statKeyValues("fund_management", "page_start");
        showLoadingDialog();
        ActionEventBus.getInstance().postAction(AccountManagerActions.class, AccountManagerActions.ACTION_REQUEST_ACCOUNT_LIST);
    }

    public void onAccountListData(AccountListData data) {
        dismissLoadingDialog();
        // The dialog is built once, from the first reply whose tips are non-null; later replies
        // never change its texts, and while no reply has carried tips it stays null.
        if (unbindDialog == null && data.tips != null) {
            unbindDialog = new ConfirmDialog(this).setTitle(data.tips.confirm_title).setMessage(data.tips.confirm_tips)
                    .setConfirmText(data.tips.yes).setCancelText(data.tips.no);
        }
        accountList.bindData(data);
    }

    public void onUnBindAccountMessage(UnBindAccountMessage message) {
        dismissLoadingDialog();
        // After an unbind the list is not edited in place: a new list request is posted, and the
        // next onAccountListData rebuilds the list from that reply.
        ActionEventBus.getInstance().postAction(AccountManagerActions.class, AccountManagerActions.ACTION_REQUEST_ACCOUNT_LIST);
    }

    @Override
    protected void onDestroy() {
        // Both dialogs are closed before the activity goes, since a dialog still showing on a
        // destroyed activity leaks its window.
        dismissLoadingDialog();
        if (unbindDialog != null) {
            unbindDialog.dismiss();
        }
        // Pairs with registerReceiver in onCreate; the receiver must be unregistered exactly once,
        // here.
        unregisterReceiver(receiver);
        ActionEventBus.getInstance().unregister(this);
        presenter.unregister();
        super.onDestroy();
    }

    public static void start(@android.support.annotation.NonNull Context context) {
        context.startActivity(new Intent(context, AccountManagerActivity.class));
    }
}
