/*
 * Top header of the rights screen with two mutually exclusive looks, chosen by setData. When
 * query_status is "1" it shows a greeting plus content; otherwise it shows a title, two tips and
 * an action button. Action clicks go through HeaderActionListener to the callback field.
 * isBannerFrontStyle reports which look is showing by checking the greeting's visibility.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.RightsData;

public class RightsHeader extends RelativeLayout {
	public interface HeaderCallback {
		void onActionClick();
	}

	private TextView helloView;
	private TextView contentView;

	private TextView helloTitleView;
	private TextView tip1View;
	private TextView tip2View;
	private TextView actionButton;

	/**
	 * Package-visible so HeaderActionListener can read it at click time; null means clicks do
	 * nothing.
	 */
	HeaderCallback callback;

	public RightsHeader(Context context) {
		this(context, null);
	}

	public RightsHeader(Context context, AttributeSet attributeSet) {
		this(context, attributeSet, 0);
	}

	public RightsHeader(Context context, AttributeSet attributeSet, int def) {
		super(context, attributeSet, def);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_rights_header, this);
		helloView = (TextView) findViewById(R.id.rights_hello);
		contentView = (TextView) findViewById(R.id.rights_content);

		helloTitleView = (TextView) findViewById(R.id.rights_hello_title);
		tip1View = (TextView) findViewById(R.id.rights_tip1);
		tip2View = (TextView) findViewById(R.id.rights_tip2);
		actionButton = (TextView) findViewById(R.id.btn_tv);
		actionButton.setOnClickListener(new HeaderActionListener(this));
	}

	public void setData(RightsData data) {
		// Null data leaves the views, their texts and their visibility as they were.
		if(data == null){
			return;
		}
		// The constant comes first, so a null query_status falls to the not-queried branch instead
		// of throwing.
		if("1".equals(data.query_status)){
			helloView.setVisibility(VISIBLE);
			contentView.setVisibility(VISIBLE);
			helloTitleView.setVisibility(GONE);
			tip1View.setVisibility(GONE);
			tip2View.setVisibility(GONE);
			// The action button is hidden in this style, so onActionClick can only fire in the
			// other one.
			actionButton.setVisibility(GONE);
			helloView.setText(data.top_title);
			contentView.setText(data.top_content);
		}else {
			helloView.setVisibility(GONE);
			contentView.setVisibility(GONE);
			helloTitleView.setVisibility(VISIBLE);
			tip1View.setVisibility(VISIBLE);
			tip2View.setVisibility(VISIBLE);
			actionButton.setVisibility(VISIBLE);
			helloTitleView.setText(data.top_nq_title);
			tip1View.setText(data.top_nq_tips1);
			tip2View.setText(data.top_nq_tips2);
			actionButton.setText(data.top_nq_button_title);
		}
	}

	public void setCallback(HeaderCallback callback) {
		this.callback = callback;
	}

	/**
	 * True while the queried style (greeting and content over the card banner) shows.
	 */
	public boolean isBannerFrontStyle() {
		return helloView.getVisibility() == VISIBLE;
	}
}
