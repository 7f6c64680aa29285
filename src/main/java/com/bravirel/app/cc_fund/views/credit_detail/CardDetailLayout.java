/*
 * Shows the card-details section of the card detail page as a list inside a ListViewForScrollView
 * with a show/hide footer. bindData hides the whole section when card_basic is null; otherwise it
 * builds a CardDetailAdapter over card_basic.little, adds the footer once, and gives the footer a
 * FoldToggleListener made from this view and the data. The show and hide texts, list, footer
 * button and adapter are package-private fields, reachable from other classes in this package.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.CardDetailAdapter;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.common.ui.layout.ListViewForScrollView;

/**
 * 信用卡详情页 "信用卡详情"布局
 */

public class CardDetailLayout extends LinearLayout {

    private TextView titleText;

    ListViewForScrollView listView;
    TextView showButton;

    /**
     * Both labels are read from resources once in initView, so any code switching the footer text
     * can use them without a resource lookup.
     */
    String showText;
    String hideText;
    CardDetailAdapter adapter;

    private View footerView;

    public CardDetailLayout(Context context) {
        this(context, null);
    }

    public CardDetailLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_card_detail, this);
        titleText = (TextView) findViewById(R.id.title_tv);
        listView = (ListViewForScrollView) findViewById(R.id.list_view);
        showText = getResources().getString(R.string.show_text);
        hideText = getResources().getString(R.string.hide_text);
    }

    /**
     * Null data changes nothing, leaving the section's current visibility and contents as they
     * were.
     */
    public void bindData(final CardDetailData data) {
        if (data != null) {
            if (data.card_basic == null) {
                this.setVisibility(GONE);
            } else {
                this.setVisibility(VISIBLE);
                adapter = new CardDetailAdapter(getContext(), data.card_basic.little);

                // The null check makes the footer inflate and attach only on the first bind; later
                // binds reuse it and do not reset its text to showText. Passing listView as parent
                // with attachToRoot false gives the footer list layout params without adding it
                // twice.
                if (footerView == null) {
                    footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_footer_card_detail, listView,false);
                    showButton = (TextView) footerView.findViewById(R.id.show_tv);
                    showButton.setText(showText);
                    listView.addFooterView(footerView);
                }

                // A fresh listener on every bind replaces the previous one, so the toggle always
                // works on the most recently bound data.
                showButton.setOnClickListener(new FoldToggleListener(this, data));

                // The footer is added before setAdapter, which older platform ListView versions
                // require for footers to appear.
                listView.setAdapter(adapter);
            }
        }
    }
}
