/*
 * Shows the application-offers section of the card detail page: a title, a "more" link and a list
 * of offers. bindData hides the section when card_offer is null; otherwise it sets the title and
 * link text, gives the link an OfferMoreClickListener built from this view and the data, and shows
 * card_offer.list through a new OfferListAdapter in a ListViewForScrollView.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.OfferListAdapter;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.common.ui.layout.ListViewForScrollView;

/**
 * 信用卡详情页"申请优惠"布局
 */

public class CardPreferentialLayout extends LinearLayout {

    private TextView titleText;
    private TextView moreText;
    private ListViewForScrollView listView;

    CardDetailDialog dialog;

    public CardPreferentialLayout(Context context) {
        this(context, null);
    }

    public CardPreferentialLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPreferentialLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_card_perferential, this);
        titleText = (TextView) findViewById(R.id.title_tv);
        moreText = (TextView) findViewById(R.id.more_tv);
        listView = (ListViewForScrollView) findViewById(R.id.list_view);
    }

    /**
     * Null data changes nothing; each non-null bind creates a new adapter and click listener, so
     * the list and link always reflect the latest card_offer.
     */
    public void bindData(final CardDetailData data) {
        if (data != null) {
            if (data.card_offer == null) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
                titleText.setText(data.card_offer.title);
                moreText.setText(data.card_offer.more_title);
                moreText.setOnClickListener(new OfferMoreClickListener(this, data));
                OfferListAdapter adapter = new OfferListAdapter(getContext(), data.card_offer.list);
                listView.setAdapter(adapter);
            }
        }
    }
}
