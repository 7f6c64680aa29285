package com.bravirel.app.cc_fund.controllers.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.AccountActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.AccountHandler;
import com.bravirel.app.cc_fund.views.login.LoginWithoutAnimLayout;

/**
 * 登录页面
 *
 */
public class LoginFragment extends LoadingFragment{
    private Intent nextIntent; // 登录成功后携带参数
    /**
     * Last keyboard state seen, so KeyboardLayoutListener reacts only to changes.
     */
    boolean keyboardShown;
    LoginWithoutAnimLayout loginLayout;
    private KeyboardLayoutListener keyboardListener;

    /**
     * The intent is stored in the arguments under "next_intent". A null intent means a successful
     * login just finishes with RESULT_OK.
     */
    public static LoginFragment newInstance(Intent intent) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putParcelable("next_intent", intent);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Without arguments nextIntent stays null.
        if(getArguments() != null) {
            nextIntent = getArguments().getParcelable("next_intent");
        }
        initLoginLayout(view);
        RLog.statKeyValues("fund_login", "page_start");
        addKeyboardListener();

        // The login listener is added in initLoginLayout before this post, so replies to action 7
        // reach it.
        ActionEventBus.getInstance().postAction(AccountActions.class, AccountActions.ACTION_REQUEST_LOGIN_PAGE_DATA);

        return view;
    }

    private void initLoginLayout(View view) {
        AccountHandler.getInstance().addListener(loginListener);
        loginLayout = (LoginWithoutAnimLayout)view.findViewById(R.id.login_layout);
        loginLayout.setLoginLayoutListener(new LoginLayoutListener(LoginFragment.this));
    }

    /**
     * Created with the fragment, added in initLoginLayout, and removed in onDestroy().
     */
    private AccountHandler.LoginListener loginListener = new LoginActionListener(this);

    @Override
    public void onDestroy() {
        AccountHandler.getInstance().removeListener(loginListener);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (keyboardListener != null) {
            keyboardListener.rootView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
        }
        keyboardListener = null;
        super.onDestroyView();
    }

    /**
     * RESULT_OK is set in both branches. With a next intent, that screen is started before this
     * one finishes, so the user lands there after login.
     */
    void finishLogin() {
        if (nextIntent != null) {
            getActivity().setResult(Activity.RESULT_OK);
            getContext().startActivity(nextIntent);
            getActivity().finish();
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * Keyboard visibility is inferred from layout changes of the content view. Skipped when
     * getActivity() returns null.
     */
    private void addKeyboardListener() {
        if (getActivity() != null) {
            View rootView = getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
            keyboardListener = new KeyboardLayoutListener(LoginFragment.this, rootView);
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    /**
     * The keyboard counts as shown when the visible frame's bottom is more than 100dp above the
     * root's bottom. For example, at density 3 that is more than 300 px.
     */
    boolean isKeyboardShown(View rootView) {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics metrics = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > 100 * metrics.density;
    }



}
