/*
 * Renders the result page header: the account balance with a per-user hide toggle, plus either a
 * status or an update time. The hidden state lives in preferences under one key whose value is the
 * ID of the user who hid the amount. When it matches the current session user, the amount is
 * masked. bindUser stores the balance and redraws. Tapping the eye icon flips the preference, logs
 * a stat event and redraws. Tapping the update button forwards to the listener if one is set.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.FundResultData;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceUtil;

/**
 * 结果页头部view
 * 
 */
public class ResultHeader extends RelativeLayout implements View.OnClickListener {

	/**
	 * The key holds a single user ID, so when one user hides the amount it replaces another user's
	 * hidden setting.
	 */
	private static final String SHOW_COUNT_KEY = "is_show_count";

	private TextView countText;
	private TextView statusText;
	private TextView updateTimeText;
	private ImageView countShowIcon;

	private String balance;
	private OnResultHeaderListener listener;

	public ResultHeader(Context context) {
		this(context, null);
	}

	public ResultHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResultHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_result_header, this);

		countText = findViewById(R.id.result_count);
		statusText = findViewById(R.id.result_title_status);
		countShowIcon = findViewById(R.id.result_count_show);
		updateTimeText = findViewById(R.id.result_update_time);

		countShowIcon.setOnClickListener(this);
		findViewById(R.id.result_update).setOnClickListener(this);

		// At construction balance is still null, so unless the current user has hidden the amount,
		// this shows dashes and hides the icon until bindUser supplies a balance.
		refreshCount();
	}

	/**
	 * 绑定data数据
	 * 
	 * @param user
	 */
	public void bindUser(FundResultData.User user) {
		// A null user leaves the header as it was, including the previous balance.
		if (user == null) {
			return;
		}

		// 判断显示“更新时间”还是“状态”
		if (TextUtils.isEmpty(user.fund_status)) {
			statusText.setVisibility(View.GONE);
			updateTimeText.setVisibility(View.VISIBLE);
			updateTimeText.setText(user.update_time);
		} else {
			updateTimeText.setVisibility(View.GONE);
			statusText.setVisibility(View.VISIBLE);
			statusText.setText(user.fund_status);
		}

		// The balance is kept in a field so that a later toggle tap can redraw without new data.
		balance = user.balance;
		refreshCount();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.result_update) {
			if (listener != null) {
				listener.onUpdateClick();
			}
		} else if (v.getId() == R.id.result_count_show) {
			final String tokenCache = PreferenceUtil.getString(SHOW_COUNT_KEY);
			// Toggle: if the stored ID is the current user's, it is removed (show); otherwise the
			// current ID is written (hide), overwriting any other user's entry.
			if (!TextUtils.isEmpty(tokenCache) && tokenCache.equals(UserSession.getInstance().getUserId())) {
				PreferenceUtil.remove(SHOW_COUNT_KEY);
			} else {
				PreferenceUtil.putString(SHOW_COUNT_KEY, UserSession.getInstance().getUserId());
			}

			RLog.statKeyValues("fund_resultpage", "fund_resultpage_hide");

			refreshCount();
		}
	}

	/**
	 * 根据balance字段显示账户金额
	 */
	private void refreshCount() {
		// The icon is reset to visible on every call because the empty-balance branch below hides
		// it.
		countShowIcon.setVisibility(View.VISIBLE);

		// 判断当前用户是否隐藏了金额
		final String tokenCache = PreferenceUtil.getString(SHOW_COUNT_KEY);
		if (!TextUtils.isEmpty(tokenCache) && tokenCache.equals(UserSession.getInstance().getUserId())) {

			// Unselected means hidden, and the mask is shown whatever the balance is, even when it
			// is empty.
			countShowIcon.setSelected(false);
			countText.setText("*****");

		} else {

			countShowIcon.setSelected(true);

			if (TextUtils.isEmpty(balance)) {
				countShowIcon.setVisibility(View.GONE);
				countText.setText("- - - - -");
			} else {
				// Example: a balance of "1234.56" gives "￥1234.56". The yen sign at index 0 gets
				// 18dp. indexOf in balance is 4, so the second span runs from 5 to the end of the
				// builder, which is ".56" because of the one-character prefix.
				SpannableStringBuilder ssb = new SpannableStringBuilder("￥" + balance);
				ssb.setSpan(new AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				if (balance.contains(".")) {
					ssb.setSpan(new AbsoluteSizeSpan(18, true), balance.indexOf('.') + 1, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				countText.setText(ssb);
			}
		}
	}

	/**
	 * 设置Listener
	 * 
	 * @param listener
	 */
	public void setOnResultHeaderListener(OnResultHeaderListener listener) {
		// The listener may stay null; onClick checks for that before forwarding update taps.
		this.listener = listener;
	}

	/**
	 * 头部事件监听
	 */
	public interface OnResultHeaderListener {

		/**
		 * 点击更新按钮的事件
		 */
		void onUpdateClick();
	}

}
