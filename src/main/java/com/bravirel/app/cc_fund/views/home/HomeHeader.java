/*
 * Shows the home balance line with a toggle that masks the amount, plus a more button, and reports
 * clicks to a HomeHeaderCallback. The masked state is kept in preferences as the id of the user
 * who chose to hide it, so it applies only while that user is the session user. bindData stores
 * the balance and title and redraws through refreshCountDisplay, which the toggle click also calls
 * after flipping the preference.
 */
package com.bravirel.app.cc_fund.views.home;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceUtil;

public class HomeHeader extends LinearLayout implements View.OnClickListener {
    /**
     * Preference key whose value is the id of the user who hid the balance; an absent value or
     * another id means the balance is shown.
     */
    private static final String SHOW_COUNT_KEY = "is_show_count";

    private TextView resultCountText;
    private ImageView showToggle;
    private TextView moreButton;

    private String fundBalance;
    private String headTitle;

    private HomeHeaderCallback listener;

    public HomeHeader(Context context) {
        this(context, null);
    }

    public HomeHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_home_header, this);

        resultCountText = (TextView) findViewById(R.id.result_count);
        showToggle = (ImageView) findViewById(R.id.result_count_show);
        moreButton = (TextView) findViewById(R.id.more_btn);

        showToggle.setOnClickListener(this);
        resultCountText.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        // Runs before any bindData, so with no balance yet it shows the still-null head title and
        // hides the toggle, unless the user has the balance masked.
        refreshCountDisplay();
    }

    public void bindData(HomePageData data) {
        this.fundBalance = data.fund_balance;
        this.headTitle = data.head_title;
        moreButton.setText(data.button_title);
        refreshCountDisplay();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.result_count_show) {
            // Toggle whether the balance is hidden for the current user
            String state = PreferenceUtil.getString(SHOW_COUNT_KEY);
            // A stored id matching the current user means hidden, so removing it shows the
            // balance; any other value is overwritten with this user's id to hide it.
            if (!TextUtils.isEmpty(state) && state.equals(UserSession.getInstance().getUserId())) {
                PreferenceUtil.remove(SHOW_COUNT_KEY);
            } else {
                PreferenceUtil.putString(SHOW_COUNT_KEY, UserSession.getInstance().getUserId());
            }
            RLog.stat("fund_homepage", "fund_homepage_hide", new String[0]);
            refreshCountDisplay();
        } else if (v.getId() == R.id.more_btn) {
            if (listener != null) {
                listener.onMoreClick();
            }
        } else if (v.getId() == R.id.result_count) {
            if (listener != null) {
                listener.onCountClick();
            }
        }
    }


    private void refreshCountDisplay() {
        showToggle.setVisibility(VISIBLE);
        String state = PreferenceUtil.getString(SHOW_COUNT_KEY);
        // Hidden state: the toggle is unselected and the text is a fixed mask.
        if (!TextUtils.isEmpty(state) && state.equals(UserSession.getInstance().getUserId())) {
            showToggle.setSelected(false);
            resultCountText.setText("*****");
        } else {
            showToggle.setSelected(true);
            // With no balance the head title takes its place and the toggle is hidden, since there
            // is nothing to mask.
            if (TextUtils.isEmpty(fundBalance)) {
                showToggle.setVisibility(GONE);
                resultCountText.setText(headTitle);
            } else {
                // E.g. a balance of 1234.56 gives ￥1234.56. The sign at 0..1 is sized at 18dp, and
                // since '.' is at index 4 in the balance and so at 5 in the builder, the span 5..8
                // covering .56 is sized at 18dp too.
                SpannableStringBuilder sb = new SpannableStringBuilder("￥" + fundBalance);
                sb.setSpan(new AbsoluteSizeSpan(18,true), 0, 1, Spannable
                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                if (fundBalance.contains(".")) {
                    int index = fundBalance.indexOf('.');
                    sb.setSpan(new AbsoluteSizeSpan(18,true), index + 1, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                resultCountText.setText(sb);
            }
        }
    }


    public void setOnHomeHeaderListener(HomeHeaderCallback l) {
        this.listener = l;
    }

    public interface HomeHeaderCallback {
        void onCountClick();

        void onMoreClick();
    }
}
