/*
 * Vertical card carousel. setData builds a pager adapter from the top recommendations and adds a
 * scaling page transformer; for two or more cards it also binds a circle indicator. Card taps
 * travel from the adapter through CardClickForwarder to the callback field. Page changes go to
 * CardPageListener, which is attached once at construction, so repeated setData calls do not stack
 * it.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.CreditCardPagerAdapter;
import com.bravirel.app.cc_fund.adapter.CreditPageScaler;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.ui.layout.indicator.CircleNavigator;
import com.bravirel.app.common.ui.layout.indicator.CommonIndicator;
import com.bravirel.app.common.ui.layout.indicator.ViewPagerHelper;

public class CardTabsLayout extends LinearLayout {
    public interface OnCardClickListener {
        void onCardClick(RightsData.TopRecommend recommend, View view);
    }

    private ViewPager viewPager;
    private CommonIndicator indicator;
    /**
     * Package-visible so CardClickForwarder can read it when a card is tapped; it may be null, in
     * which case taps are ignored.
     */
    OnCardClickListener callback;

    public CardTabsLayout(Context context) {
        this(context, null);
    }

    public CardTabsLayout(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }
    public CardTabsLayout(Context context, AttributeSet attributeSet, int def){
        super(context, attributeSet, def);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_card_tabs, this);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        indicator = (CommonIndicator) findViewById(R.id.indicator_layout);
        viewPager.addOnPageChangeListener(new CardPageListener(this));
    }

    public void setData(RightsData data){
        if(data == null){
            return;
        }
        // A null or empty list hides the whole layout and returns before setAdapter, so any
        // previous adapter stays in place.
        if(data.top_recmd_list != null && data.top_recmd_list.size() != 0){
            setVisibility(VISIBLE);
        }else {
            setVisibility(GONE);
            return;
        }
        CreditCardPagerAdapter cardAdapter = new CreditCardPagerAdapter(getContext(), data.top_recmd_list);
        cardAdapter.setListener(new CardClickForwarder(this));
        CreditPageScaler transformer = new CreditPageScaler(viewPager, cardAdapter);
        viewPager.setAdapter(cardAdapter);
        viewPager.setPageTransformer(false, transformer);
        // Keeps up to three pages on each side of the current one alive, so neighbouring cards
        // stay laid out for the transformer.
        viewPager.setOffscreenPageLimit(3);
        int count = data.top_recmd_list.size();
        // A single card gets no indicator; INVISIBLE rather than GONE keeps the indicator's space,
        // so the layout height does not change.
        if(count <= 1){
            indicator.setVisibility(INVISIBLE);
            return;
        }
        indicator.setVisibility(VISIBLE);
        CircleNavigator navigator = new CircleNavigator(getContext());
        navigator.setCircleCount(count);
        navigator.setCircleColor(0xFF38C2F0);
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    public void setCallback(OnCardClickListener callback) {
        this.callback = callback;
    }
}
