/*
 * Forwards a click on a special-item grid cell to the FundKnowledgeLayout callback with the
 * adapter's item at that position.
 */
package com.bravirel.app.cc_fund.views.home;

import android.view.View;
import android.widget.AdapterView;

import com.bravirel.app.cc_fund.domain.HomePageData;

class SpecialItemClickListener implements AdapterView.OnItemClickListener {
    final FundKnowledgeLayout layout;

    SpecialItemClickListener(FundKnowledgeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomePageData.SpecialItem item = (HomePageData.SpecialItem) parent.getAdapter().getItem(position);
        // A null item or an unset callback makes the click do nothing.
        if (item != null) {
            if (layout.callback != null) {
                layout.callback.onSpecialItemClick(item);
            }
        }
    }
}
