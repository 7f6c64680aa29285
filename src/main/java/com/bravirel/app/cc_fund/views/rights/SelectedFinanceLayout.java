/*
 * Card for one featured finance product. setData copies the product's company logo, name, rate
 * range, investment title and bank title into the card, or hides the section when either licai or
 * its product is missing. On each setData, a click listener built from this layout and the current
 * data is attached to the card container.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.ui.view.RongImageView;

public class SelectedFinanceLayout extends LinearLayout {

    public interface FinanceListener {
        void onProductClick(RightsData.FinanceProduct rightsData);
    }

    private TextView titleView;
    private TextView nameView;
    private TextView valueView;
    private TextView rangeView;
    private TextView securityView;
    private RongImageView logoView;
    private View containerView;

    /**
     * Package-visible and possibly null; set through setCallback.
     */
    FinanceListener callback;

    public SelectedFinanceLayout(Context context) {
        this(context, null);
    }

    public SelectedFinanceLayout(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    public SelectedFinanceLayout(Context context, AttributeSet attributeSet, int def){
        super(context, attributeSet, def);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_selected_finance, this);
        titleView = (TextView) findViewById(R.id.item_title);
        nameView = (TextView) findViewById(R.id.name_tv);
        valueView = (TextView) findViewById(R.id.value_tv);
        rangeView = (TextView) findViewById(R.id.range_tv);
        securityView = (TextView) findViewById(R.id.security_tv);
        logoView = (RongImageView) findViewById(R.id.logo_iv);
        containerView = findViewById(R.id.card_container);
    }

    public void setData(RightsData data){
        if(data == null){
            // Null data changes nothing, whereas a missing licai or product hides the section.
            return;
        }
        if(data.licai == null || data.licai.product == null){
            setVisibility(GONE);
            return;
        }
        // Shown again here in case an earlier call hid it.
        setVisibility(VISIBLE);
        titleView.setText(data.licai.title);
        // The logo is loaded from company_logo as a URI; the other fields are set as plain text.
        logoView.setImageURI(data.licai.product.company_logo);
        nameView.setText(data.licai.product.company_name);
        valueView.setText(data.licai.product.rate_range);
        rangeView.setText(data.licai.product.invest_title);
        securityView.setText(data.licai.product.bank_title);
        // Replaces any listener from an earlier call, so clicks carry the latest data.
        containerView.setOnClickListener(new FinanceItemClickListener(this, data));
    }

    public void setCallback(FinanceListener callback) {
        this.callback = callback;
    }
}
