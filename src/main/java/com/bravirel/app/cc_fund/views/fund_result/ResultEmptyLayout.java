/*
 * Vertical view that inflates an empty-result layout and exposes only its hint text, which callers
 * set through setHintText.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;

public class ResultEmptyLayout extends LinearLayout {

	private TextView hintText;

	public ResultEmptyLayout(Context context) {
		this(context, null);
	}

	public ResultEmptyLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResultEmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.layout_result_empty, this);

		hintText = findViewById(R.id.result_hint);
	}

	/**
	 * hintText is looked up in the constructor, so this can be called any time after construction;
	 * the text replaces whatever the inflated layout showed.
	 */
	public void setHintText(String text) {
		hintText.setText(text);
	}
}
