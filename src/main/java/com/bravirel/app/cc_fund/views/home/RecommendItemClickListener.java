/*
 * Turns a row click in the recommend list into a RecommendClickCallback call with the row's item
 * and its logo view.
 */
package com.bravirel.app.cc_fund.views.home;

import android.view.View;
import android.widget.AdapterView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.HomePageData;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
    final HotRecommendLayout layout;

    RecommendItemClickListener(HotRecommendLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter at click time, so it matches the latest bind.
        HomePageData.RecommendItem item = (HomePageData.RecommendItem) parent.getAdapter().getItem(position);
        if (layout.callback != null) {
            layout.callback.onRecommendClick(item, view.findViewById(R.id.logo_iv));
        }
    }
}
