/*
 * Shows the new-customer privilege section of the card detail page: a title and a content text.
 * bindData fills both from data.xinhutequan and hides the whole section when that field is null;
 * null data leaves the section untouched.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.CardDetailData;

/**
 * 信用卡详情页"新户特权"布局
 */

public class CardGiftLayout extends LinearLayout {

    private TextView titleText;
    private TextView contentText;

    public CardGiftLayout(Context context) {
        this(context, null);
    }

    public CardGiftLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_card_gift, this);
        titleText = (TextView) findViewById(R.id.title_tv);
        contentText = (TextView) findViewById(R.id.content_tv);
    }

    /**
     * Visibility is set explicitly in both branches, so a section hidden by an earlier bind
     * reappears once xinhutequan is present.
     */
    public void bindData(final CardDetailData data) {
        if (data != null) {
            if (data.xinhutequan == null) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
                titleText.setText(data.xinhutequan.title);
                contentText.setText(data.xinhutequan.value);
            }
        }
    }
}
