/*
 * Credit-card section: a title over a ViewPager of credit items with a tab indicator. It starts in
 * a placeholder state (gray title background; pager, line and indicator gone). setData either
 * hides the whole section or fills the pager and switches to the content state. Item taps go
 * through CreditCardClickForwarder and page changes through a PageSelectLogger holding the current
 * data; both are built with this layout, and viewPager and callback are package-visible for
 * helpers in this package.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.CreditPagerAdapter;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.ui.layout.indicator.CommonIndicator;
import com.bravirel.app.common.ui.layout.indicator.ViewPagerHelper;
import com.bravirel.app.common.ui.layout.indicator.TabNavigator;

import java.util.List;

public class SelectedCreditCardLayout extends LinearLayout {
    public interface CreditCardListener {
        void onCreditClick(RightsData.CreditItem item, View view);
    }

    ViewPager viewPager;
    private TextView titleView;
    private CommonIndicator indicator;
    private View line;
    /**
     * Kept so the previous data's listener can be removed before a new one is added.
     */
    private ViewPager.OnPageChangeListener pageSelectLogger;

    CreditCardListener callback;

    public SelectedCreditCardLayout(Context context) {
        this(context, null);
    }

    public SelectedCreditCardLayout(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    public SelectedCreditCardLayout(Context context, AttributeSet attributeSet, int def){
        super(context, attributeSet, def);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_selected_creditcard, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleView = (TextView) findViewById(R.id.item_title);
        indicator = (CommonIndicator) findViewById(R.id.common_indicator2);
        line = findViewById(R.id.line);
        // Placeholder state until setData supplies a non-empty list.
        hideContent();
    }

    private void hideContent(){
        titleView.setBackground(getResources().getDrawable(R.drawable.shape_loading_gray_bg));
        indicator.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    private void showContent(){
        titleView.setBackground(null);
        indicator.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);
    }

    public void setData(RightsData data){
        if(data == null){
            return;
        }
        // An empty or missing list hides the section and leaves the placeholder state in place.
        if(data.choice_credit_list != null && data.choice_credit_list.size() != 0){
            showContent();
            setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
            return;
        }
        titleView.setText(data.choice_credit_title);
        CreditPagerAdapter adapter = new CreditPagerAdapter(getContext(), data.choice_credit_list);
        adapter.setOnCreditSelectedListener(new CreditCardClickForwarder(this));
        viewPager.setAdapter(adapter);
        // Without this removal, each setData call would stack another listener, and the old ones
        // would keep the earlier data.
        if(pageSelectLogger != null){
            viewPager.removeOnPageChangeListener(pageSelectLogger);
        }
        pageSelectLogger = new PageSelectLogger(this, data);
        viewPager.addOnPageChangeListener(pageSelectLogger);
        // Runs after showContent, so for zero or one item it re-hides the line and indicator that
        // showContent just made visible.
        setupIndicator(data.choice_credit_list);
    }

    private void setupIndicator(List<RightsData.ChoiceCreditInfo> list) {
        // GONE here, unlike the card carousel's INVISIBLE, so a single item also collapses the
        // indicator's space and the divider line.
        if(list == null || list.size() <= 1){
            line.setVisibility(GONE);
            indicator.setVisibility(GONE);
            return;
        }
        line.setVisibility(VISIBLE);
        indicator.setVisibility(VISIBLE);
        TabNavigator navigator = new TabNavigator(getContext());
        // A new TabNavigator and tab adapter are built on each call, so the tabs match the latest
        // list.
        CreditTabAdapter tabAdapter = new CreditTabAdapter(this, list);
        navigator.setAdapter(tabAdapter);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    public void setCallback(CreditCardListener callback) {
        this.callback = callback;
    }
}
