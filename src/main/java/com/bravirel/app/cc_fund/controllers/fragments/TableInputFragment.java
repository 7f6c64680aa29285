package com.bravirel.app.cc_fund.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.FundLoginActions;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.FundLoginHandler;
import com.bravirel.app.cc_fund.views.fund_login.NextStepButton;
import com.bravirel.app.cc_fund.views.fund_login.SelectorLayout;
import com.bravirel.app.cc_fund.views.fund_login.table.StrategySet;
import com.bravirel.app.cc_fund.views.fund_login.table.TableManagerLayout;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One login form of a fund website: the rows of a rule, the next button and the option wheel. The
 * rule is given (argRule), or loaded by ruleId with the action nextActionType (the register and
 * find-password forms). Submitting goes through this fragment's own FundLoginHandler.
 */
public class TableInputFragment extends LoadingFragment {
    private static final String ARG_CITY_ID = "city_id";
    private static final String ARG_RULE = "rule";
    private static final String ARG_TITLE = "title";
    private static final String ARG_NEXT_ACTION_TYPE = "next_action_type";
    private static final String ARG_TABLE_TYPE = "table_type";
    private static final String ARG_RULE_ID = "rule_id";

    String cityId;
    String ruleTitle;
    String nextMethod;
    String ruleId;
    private String nextActionType;
    int tableType;
    int passwordErrorCount;
    FundLoginData.Rule argRule;
    FundLoginData.Rule currentRule;
    /** Option title to option value of the wheel being shown. */
    HashMap<String, String> hiddenParams = new HashMap<>();
    TableManagerLayout tableManager;
    SelectorLayout selectorLayout;
    ConfirmDialog errorDialog;
    private NextStepButton nextButton;
    private FundLoginHandler loginHandler;
    private FundLoginHandler.LoginCallback loginCallback;

    public static TableInputFragment newInstance(String cityId, FundLoginData.Rule rule, String title,
                                                 String nextActionType, int tableType, String ruleId) {
        Bundle args = new Bundle();
        args.putString(ARG_CITY_ID, cityId);
        args.putSerializable(ARG_RULE, rule);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_NEXT_ACTION_TYPE, nextActionType);
        args.putInt(ARG_TABLE_TYPE, tableType);
        args.putString(ARG_RULE_ID, ruleId);
        TableInputFragment fragment = new TableInputFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            cityId = args.getString(ARG_CITY_ID);
            argRule = (FundLoginData.Rule) args.getSerializable(ARG_RULE);
            ruleTitle = args.getString(ARG_TITLE);
            nextActionType = args.getString(ARG_NEXT_ACTION_TYPE);
            tableType = args.getInt(ARG_TABLE_TYPE);
            ruleId = args.getString(ARG_RULE_ID);
        }
        // The listener is in place before anything is posted: the callbacks iterate the set.
        loginHandler = new FundLoginHandler(this);
        loginCallback = new FundLoginCallback(this);
        loginHandler.addListener(loginCallback);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_table_input, container, false);
        tableManager = (TableManagerLayout) view.findViewById(R.id.table_manager_layout);
        selectorLayout = (SelectorLayout) view.findViewById(R.id.selector_layout);
        nextButton = (NextStepButton) view.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new FundLoginSubmitListener(this));
        selectorLayout.setOnSelectorItemSelected(new FundLoginSelectorListener(this));
        if (argRule != null) {
            applyRule(argRule);
        } else if (!TextUtils.isEmpty(ruleId)) {
            showLoading(view);
            ActionEventBus.getInstance().postActionWithHost(this, FundLoginActions.class, FundLoginActions.ACTION_REQUEST_FUND_TABLE_DETAIL,
                    "string_city_id", cityId, "string_rule_id", ruleId, "string_rule_action", nextActionType);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginHandler.removeListener(loginCallback);
        loginHandler.unregister();
    }

    /**
     * The next button is enabled while every row holds a value (no format check) and the
     * agreement, if any, is checked.
     */
    public void updateNextButton() {
        if (nextButton != null && tableManager != null) {
            nextButton.setEnabled(tableManager.validate(false));
        }
    }

    /**
     * Shows the rows of the rule; its notice page is the agreement the form links to.
     */
    void applyRule(FundLoginData.Rule rule) {
        currentRule = rule;
        if (rule.next != null) {
            nextMethod = rule.next.method;
            tableManager.setData(rule.next, rule.notice_url);
        }
        tableManager.setOnTableManagerCallBack(new FundLoginTableListener(this));
        updateNextButton();
    }

    /**
     * The rule's hidden pairs, and for each option row the value of the option whose title it
     * shows (sent after the visible values, so the value replaces the title).
     */
    HashMap<String, String> getHiddenParams() {
        HashMap<String, String> params = new HashMap<>();
        if (currentRule != null && currentRule.next != null) {
            params.putAll(currentRule.next.getHiddenMap());
            Map<String, String> shown = tableManager.getTableValues();
            for (FundLoginData.ViewInfo info : optionRows()) {
                for (FundLoginData.ViewOptions option : info.options) {
                    if (option.title != null && option.title.equals(shown.get(info.key))) {
                        params.put(info.key, option.value);
                    }
                }
            }
        }
        return params;
    }

    /**
     * The option row offering this value shows the option's title from now on.
     */
    void onAfterHiddenParamsSelected(String value) {
        for (FundLoginData.ViewInfo info : optionRows()) {
            for (FundLoginData.ViewOptions option : info.options) {
                if (value != null && value.equals(option.value)) {
                    info.cacheValue = option.title;
                }
            }
        }
    }

    void refreshTable() {
        if (currentRule != null) {
            tableManager.updateData(currentRule.next, currentRule.notice_url);
            updateNextButton();
        }
    }

    private List<FundLoginData.ViewInfo> optionRows() {
        List<FundLoginData.ViewInfo> rows = new ArrayList<>();
        if (currentRule != null && currentRule.next != null && currentRule.next.param != null) {
            for (FundLoginData.ViewInfo info : currentRule.next.param) {
                if (info != null && StrategySet.TYPE_ELEVEN.TYPE.equals(info.type) && info.options != null) {
                    rows.add(info);
                }
            }
        }
        return rows;
    }

    /**
     * 208101: the site refused the password; the user may try again or find the password back.
     */
    void showPasswordErrorDialog() {
        errorDialog = new ConfirmDialog(getContext()).setType(1)
                .setTitle(getString(R.string.fund_password_error_title))
                .setContent(getString(R.string.fund_password_error_msg))
                .setNegativeText(getString(R.string.fund_retry_btn))
                .setPositiveText(getString(R.string.fund_find_password_btn))
                .setNegativeListener(new PasswordAlertOkListener(this))
                .setPositiveListener(new PasswordAlertGetBackListener(this));
        errorDialog.show();
    }

    /**
     * 501009: the account is not registered on the site; the user may register it.
     */
    void showRegisterErrorDialog() {
        errorDialog = new ConfirmDialog(getContext()).setType(1)
                .setTitle(getString(R.string.fund_unregistered_title))
                .setContent(getString(R.string.fund_unregistered_msg))
                .setNegativeText(getString(R.string.fund_known_btn))
                .setPositiveText(getString(R.string.fund_register_btn))
                .setNegativeListener(new LoginAlertOkListener(this))
                .setPositiveListener(new LoginAlertRegisterListener(this));
        errorDialog.show();
    }
}
