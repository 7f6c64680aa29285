/*
 * Body of the account page: inflates its layout and forwards clicks on the help, setting,
 * question, loan and fund views to one AccountContentListener. It also sets the unread badge and
 * the loan entry's visibility from AccountPageData. Clicks do nothing while no listener is set,
 * and bindData ignores a null argument, leaving the views as they were.
 */
package com.bravirel.app.cc_fund.views.account;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.AccountPageData;

public class AccountContent extends LinearLayout implements View.OnClickListener {

    private TextView questionRedTv;
    private TextView loanTv;
    private View loanLine;
    private TextView fundTv;
    private View fundLine;
    /**
     * Optional; while it is null every click is a no-op.
     */
    private AccountContentListener listener;

    public AccountContent(Context context) {
        // Each constructor chains to the three-argument one, so initViews runs exactly once
        // whichever constructor inflation uses.
        this(context, null);
    }

    public AccountContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Set before inflating so the inflated children stack top to bottom.
        setOrientation(VERTICAL);
        // Attaches the layout as children of this view, which is why the findViewById calls below
        // can find the inner views.
        inflate(context, R.layout.layout_account_content, this);

        //设置帮助监听器
        findViewById(R.id.account_help_tv).setOnClickListener(this);
        //设置设置监听器
        findViewById(R.id.account_setting_tv).setOnClickListener(this);
        //设置提问监听器
        findViewById(R.id.account_question_layout).setOnClickListener(this);
        questionRedTv = (TextView) findViewById(R.id.account_question_red_tv);
        loanTv = (TextView) findViewById(R.id.account_loan_tv);
        loanLine = findViewById(R.id.loan_line);
        fundTv = (TextView) findViewById(R.id.account_fund_tv);
        fundLine = findViewById(R.id.fund_line);
        loanTv.setOnClickListener(this);
        fundTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id not listed is ignored.
        switch (v.getId()) {
            case R.id.account_question_layout:
                if (null != listener) {
                    listener.onQuestionClick();
                }
                break;
            case R.id.account_loan_tv:
                if (null != listener) {
                    listener.onLoanClick();
                }
                break;
            case R.id.account_fund_tv:
                if (null != listener) {
                    listener.onFundClick();
                }
                break;
            case R.id.account_help_tv:
                if (null != listener) {
                    listener.onHelpClick();
                }
                break;
            case R.id.account_setting_tv:
                if (null != listener) {
                    listener.onSettingClick();
                }
                break;
        }
    }

    public void bindData(AccountPageData accountPageData) {
        if (null != accountPageData) {
            //设置未读回答个数
            if (!TextUtils.isEmpty(accountPageData.question_red_num) && !"0".equals(accountPageData.question_red_num)) {
                questionRedTv.setVisibility(VISIBLE);
                questionRedTv.setText(accountPageData.question_red_num);
            } else {
                questionRedTv.setVisibility(GONE);
            }
            // Only the exact string "1" shows the loan entry and its divider; any other value,
            // null included, hides both. fundTv and fundLine are not changed here.
            if("1".equals(accountPageData.show_mine_loan)) {
                loanTv.setVisibility(VISIBLE);
                loanLine.setVisibility(VISIBLE);
            } else {
                loanTv.setVisibility(GONE);
                loanLine.setVisibility(GONE);
            }
        }
    }

    public interface AccountContentListener {
        void onHelpClick();

        void onSettingClick();

        void onQuestionClick();

        void onLoanClick();

        void onFundClick();
    }

    /**
     * Replaces any earlier listener; passing null stops all dispatch.
     */
    public void setOnAccountContentListener(AccountContentListener l) {
        listener = l;
    }
}
