/*
 * Supplies the knowledge screen's navigation strip: one text title per list entry and a white line
 * indicator under the selected title. A null list gives zero titles. Each title uses text size 16,
 * and a tap turns the screen's pager to its index.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.Context;
import android.graphics.Color;

import com.bravirel.app.common.ui.layout.indicator.LinePagerIndicator;
import com.bravirel.app.common.ui.layout.indicator.PagerIndicator;
import com.bravirel.app.common.ui.layout.indicator.SimplePagerTitleView;
import com.bravirel.app.common.ui.layout.indicator.TextPagerTitleView;
import com.bravirel.app.common.ui.layout.indicator.base.PagerTitleView;

import java.util.List;

class KnowledgeNavIndicatorAdapter extends com.bravirel.app.common.ui.layout.indicator.base.NavigatorAdapter {
    final FundKnowledgeActivity activity;
    /**
     * Entries are cast to CharSequence when the titles are built.
     */
    final List titles;

    KnowledgeNavIndicatorAdapter(FundKnowledgeActivity activity, List titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles == null ? 0 : titles.size();
    }

    @Override
    public PagerTitleView createTitleView(Context context, int index) {
        SimplePagerTitleView simplePagerTitleView = new TextPagerTitleView(context);
        simplePagerTitleView.setText((CharSequence) titles.get(index));
        simplePagerTitleView.setTextSize(16);
        // #ccffffff is white with alpha 0xcc, about 80% opaque, so idle titles look dimmer than
        // the fully white selected one.
        simplePagerTitleView.setNormalColor(Color.parseColor("#ccffffff"));
        simplePagerTitleView.setSelectedColor(Color.parseColor("#ffffff"));
        simplePagerTitleView.setOnClickListener(new KnowledgeNavClickListener(this, index));
        return simplePagerTitleView;
    }

    @Override
    public PagerIndicator createIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setLineColor(Color.parseColor("#ffffff"));
        return indicator;
    }
}
