/*
 * Logs which question type the user moves to in the knowledge pager; scroll progress and scroll
 * state changes are ignored.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.support.v4.view.ViewPager;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.domain.QuestionListData;

class KnowledgePageChangeListener implements ViewPager.OnPageChangeListener {
    final KnowledgeDataCallback parent;
    final QuestionListData questionListData;

    KnowledgePageChangeListener(KnowledgeDataCallback parentcallback, QuestionListData data) {
        this.parent = parentcallback;
        this.questionListData = data;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The checks skip logging when the type list is null or has no entry at this position.
        if (questionListData.typeList != null && questionListData.typeList.size() > position) {
            RLog.statKeyValues("fund_knowledge", "fund_knowledge_navigation",
                    "type", questionListData.typeList.get(position));
        }
    }
}
