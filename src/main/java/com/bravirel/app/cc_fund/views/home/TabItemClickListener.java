/*
 * Forwards a click on a nav grid cell to the FundKnowledgeLayout callback as onTabNavClick, with
 * the TabNav the adapter holds at that position.
 */
package com.bravirel.app.cc_fund.views.home;

import android.view.View;
import android.widget.AdapterView;

import com.bravirel.app.cc_fund.domain.HomePageData;

class TabItemClickListener implements AdapterView.OnItemClickListener {
    final FundKnowledgeLayout layout;

    TabItemClickListener(FundKnowledgeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HomePageData.TabNav tabNav = (HomePageData.TabNav) parent.getAdapter().getItem(position);
        // Null items and an unset callback are ignored.
        if (tabNav != null) {
            if (layout.callback != null) {
                layout.callback.onTabNavClick(tabNav);
            }
        }
    }
}
