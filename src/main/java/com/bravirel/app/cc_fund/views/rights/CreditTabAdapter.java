package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;

import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.common.ui.layout.indicator.PagerIndicator;
import com.bravirel.app.common.ui.layout.indicator.TabLineIndicator;
import com.bravirel.app.common.ui.layout.indicator.navigator.PagerNavigatorAdapter;
import com.bravirel.app.common.ui.layout.indicator.navigator.PagerTitleView;
import com.bravirel.app.common.utils.UIUtil;

import java.util.List;

/**
 * indicator非cardview部分
 */
class CreditTabAdapter extends PagerNavigatorAdapter {

    /**
     * Raw list, so every element must be a RightsData.ChoiceCreditInfo or getTitleView throws
     * ClassCastException.
     */
    final List items;
    final SelectedCreditCardLayout owner;

    CreditTabAdapter(SelectedCreditCardLayout owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public PagerTitleView getTitleView(Context context, int i) {
        RightsData.ChoiceCreditInfo creditInfo = (RightsData.ChoiceCreditInfo) items.get(i);
        TwoLineTitleView titleView = new TwoLineTitleView(context);
        titleView.setTitleText1(creditInfo.category);
        titleView.setTitleText2(creditInfo.category_desc);
        // Each tab keeps its own index, so a click jumps the pager straight to that page.
        titleView.setOnClickListener(new PagerTabClickListener(this, i));
        return titleView;
    }

    @Override public PagerIndicator getIndicator(Context context) {
        TabLineIndicator indicator = new TabLineIndicator(context);
        // The indicator line is drawn with a gradient and offset by 20 dp, converted to pixels for
        // the device.
        indicator.setIsGradientColor(true);
        indicator.setXOffset(UIUtil.INSTANCE.dipToPixels(20));
        indicator.setMode(1);
        return indicator;
    }
}
