/*
 * ListView of bound accounts that builds a new AccountAdapter on each bindData and hides itself
 * when the account list is null or empty. Item clicks go through an AccountListItemListener built
 * with this view, which holds the AccountItemListener callback.
 */
package com.bravirel.app.cc_fund.views.account;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.bravirel.app.cc_fund.adapter.AccountAdapter;
import com.bravirel.app.cc_fund.domain.AccountListData;

public class AccountListLayout extends ListView {

    /**
     * Package-private so other classes in this package can read it; null until setCallback is
     * called.
     */
    AccountItemListener callback;

    public AccountListLayout(Context context) {
        this(context, null);
    }

    public AccountListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

    }

    public void bindData(AccountListData accountListData) {
        // Null data leaves visibility and the current adapter as they were.
        if (null != accountListData) {
            if (null != accountListData.account && accountListData.account.size() > 0) {
                setVisibility(VISIBLE);
                // A fresh adapter is built on every bind instead of the old one being updated.
                AccountAdapter adapter = new AccountAdapter(getContext(), accountListData.account);
                adapter.setListener(new AccountListItemListener(this));
                setAdapter(adapter);
            } else {
                setVisibility(GONE);
            }
        }
    }

    public void setCallback(AccountItemListener l) {
        callback = l;
    }

    public interface AccountItemListener {
        void onAccountItemClick(AccountListData.AccountItem accountItem);
    }


}
