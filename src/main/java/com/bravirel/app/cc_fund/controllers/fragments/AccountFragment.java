/*
 * Shows the account page through the ActionEventBus. onCreate registers the fragment, and
 * onCreateView binds the header and content views and posts a request for the page. The reply
 * arrives as an AccountPageData event, which hides the loading dialog and is bound to both views.
 * The last reply is kept so that a missing or failed load can be retried when the tab shows again,
 * and onDestroy hides the dialog and unregisters.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.AccountActions;
import com.bravirel.app.cc_fund.domain.AccountPageData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.AccountHandler;
import com.bravirel.app.cc_fund.views.account.AccountContent;
import com.bravirel.app.cc_fund.views.account.AccountHeader;

import org.greenrobot.eventbus.Subscribe;

public class AccountFragment extends LoadingFragment {


    public static AccountFragment newInstance() {
        return new AccountFragment();
    }

    private AccountHeader accountHeader;
    private AccountContent accountContent;
    /**
     * Null until the first reply arrives; a null value or isFailed is what makes retryIfFailed
     * request again.
     */
    AccountPageData accountPageData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_account, container, false);
        bindViews(root);
        return root;
    }

    public void fetchAccount() {
        // The dialog is hidden only by the reply handler or by onDestroy.
        showLoadingDialog();
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_ACCOUNT_PAGE_CODE);
    }

    public void retryIfFailed() {
        if (accountPageData == null || accountPageData.isFailed) {
            fetchAccount();
        }
    }

    /**
     * MainActivity's name for retryIfFailed, called when the mine tab shows again.
     */
    public void onTabShown() {
        retryIfFailed();
    }

    /**
     * MainActivity's name for fetchAccount.
     */
    public void refreshData() {
        fetchAccount();
    }

    private void bindViews(View root) {
        accountHeader = (AccountHeader) root.findViewById(R.id.account_header);
        accountContent = (AccountContent) root.findViewById(R.id.account_content);
        accountHeader.setOnAccountHeaderListener(new AccountHeaderListener(this));
        accountContent.setOnAccountContentListener(new AccountContentListener(this));
        RLog.statKeyValues("fund_account", "page_start");
        // Fetching here means each view creation posts one request, even if data was already
        // loaded.
        fetchAccount();
    }

    /**
     * Hides the dialog and unregisters from the bus before super.onDestroy(), so no later event
     * binds data to these views.
     */
    @Override
    public void onDestroy() {
        hideLoadingDialog();
        ActionEventBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountHandler.getInstance();
        // Registering in onCreate, before onCreateView posts the first request, lets the reply
        // reach onAccountPageDataUpdate.
        ActionEventBus.getInstance().register(this);
    }

    @Subscribe
    public void onAccountPageDataUpdate(AccountPageData data) {
        hideLoadingDialog();
        accountPageData = data;
        // Both views receive the same object, whether it failed or not.
        accountHeader.bindData(accountPageData);
        accountContent.bindData(accountPageData);
    }
}
