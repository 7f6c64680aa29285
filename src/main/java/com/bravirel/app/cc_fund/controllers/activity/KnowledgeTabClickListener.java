/*
 * Turns the knowledge screen's pager to the page whose tab title was tapped, using the index
 * captured when that title was built.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.view.View;

class KnowledgeTabClickListener implements View.OnClickListener {
    final KnowledgeTabIndicatorAdapter parent;
    final int index;

    KnowledgeTabClickListener(KnowledgeTabIndicatorAdapter parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        parent.activity.viewPager.setCurrentItem(index);
    }
}
