/*
 * Click handler for the single-nav card: it reports the TabNav captured at bind time and reads the
 * layout's callback only when clicked.
 */
package com.bravirel.app.cc_fund.views.home;

import android.view.View;

import com.bravirel.app.cc_fund.domain.HomePageData;

class TabNavClickListener implements View.OnClickListener {
    final FundKnowledgeLayout layout;
    final HomePageData.TabNav nav;

    TabNavClickListener(FundKnowledgeLayout layout, HomePageData.TabNav nav) {
        this.layout = layout;
        this.nav = nav;
    }

    @Override
    public void onClick(View v) {
        if (layout.callback != null) {
            layout.callback.onTabNavClick(nav);
        }
    }
}
