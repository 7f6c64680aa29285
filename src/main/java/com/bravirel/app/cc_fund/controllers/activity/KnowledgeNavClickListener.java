/*
 * Turns the knowledge screen's pager to the page whose navigation title was tapped, using the
 * index captured when that title was built.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.view.View;

class KnowledgeNavClickListener implements View.OnClickListener {
    final KnowledgeNavIndicatorAdapter parent;
    final int index;

    KnowledgeNavClickListener(KnowledgeNavIndicatorAdapter parent, int index) {
        this.parent = parent;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        parent.activity.viewPager.setCurrentItem(index);
    }
}
