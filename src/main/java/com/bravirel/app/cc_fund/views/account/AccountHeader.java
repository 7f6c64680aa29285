/*
 * Account page header: inflates its layout and forwards back and login clicks to an
 * AccountHeaderListener. It switches between a greeting with the phone number and a login prompt.
 * The choice comes from UserSession.isLogin at bind time; AccountPageData only supplies the phone
 * text.
 */
package com.bravirel.app.cc_fund.views.account;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.AccountPageData;
import com.bravirel.app.common.account.UserSession;

public class AccountHeader extends RelativeLayout implements View.OnClickListener {

    private TextView loginTv;
    private TextView helloTv;
    private TextView phoneTv;
    private AccountHeaderListener listener;

    public AccountHeader(Context context) {
        this(context, null);
    }

    public AccountHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_account_header, this);
        findViewById(R.id.account_title_back).setOnClickListener(this);
        loginTv = (TextView) findViewById(R.id.login_tv);
        loginTv.setOnClickListener(this);
        helloTv = (TextView) findViewById(R.id.account_hello_tv);
        phoneTv = (TextView) findViewById(R.id.account_phone_tv);
    }

    public void bindData(AccountPageData accountPageData) {
        // A null argument leaves the header unchanged, even if login state has changed since the
        // last bind.
        if (null != accountPageData) {
            // Login state is read only here, so bindData must run again after login or logout for
            // the header to follow.
            if (UserSession.getInstance().isLogin()) {
                phoneTv.setVisibility(VISIBLE);
                helloTv.setVisibility(VISIBLE);
                loginTv.setVisibility(GONE);
                // TextView shows a null mobile as empty text.
                phoneTv.setText(accountPageData.mobile);
            } else {
                phoneTv.setVisibility(GONE);
                helloTv.setVisibility(GONE);
                loginTv.setVisibility(VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back and login views have this listener attached.
        if (v.getId() == R.id.account_title_back) {
            if (null !=listener) {
                listener.onBackClick();
            }
        } else if (v.getId() == R.id.login_tv) {
            if (null != listener) {
                listener.onLoginClick();
            }
        }
    }

    public interface AccountHeaderListener {
        void onBackClick();
        void onLoginClick();
    }

    /**
     * Replaces any previous listener; null makes both clicks no-ops.
     */
    public void setOnAccountHeaderListener(AccountHeaderListener l) {
        listener = l;
    }


}
