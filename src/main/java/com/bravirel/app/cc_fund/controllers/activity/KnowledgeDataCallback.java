/*
 * Receives the knowledge loader's results for the knowledge screen. A question list builds one
 * page per question type and wires up the pager, indicator and page analytics, then opens the
 * current type. Search results reach the search fragment only if they match the latest search
 * text. A reset clears both loading indicators.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import com.bravirel.app.cc_fund.adapter.TabPagerAdapter;
import com.bravirel.app.cc_fund.controllers.fragments.KnowledgeListFragment;
import com.bravirel.app.cc_fund.domain.QuestionListData;
import com.bravirel.app.cc_fund.domain.QuestionSearchData;
import com.bravirel.app.cc_fund.handler.KnowledgeLoader;

import java.util.ArrayList;
import java.util.List;

class KnowledgeDataCallback implements KnowledgeLoader.KnowledgeListener {
    final FundKnowledgeActivity activity;

    KnowledgeDataCallback(FundKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onQuestionList(QuestionListData questionListData) {
        // Loading is hidden first, so it goes away even when the data is null.
        activity.hideLoadingLayout();
        if (questionListData != null) {
            activity.titleBar.setQuestionData(questionListData);
            if (questionListData.typeList != null) {
                List<KnowledgeListFragment> fragmentList = new ArrayList<>();
                for (int i = 0; i < questionListData.typeList.size(); i++) {
                    // Only the page whose type equals currentType is handed the loaded list; every
                    // other page, including any for a null entry, receives just its type. With
                    // types A, B, C and current type B, only B's fragment gets the data.
                    if (questionListData.typeList.get(i) != null && questionListData.typeList.get(i).equals(questionListData.currentType)) {
                        KnowledgeListFragment disFragment =
                                KnowledgeListFragment.newInstance(questionListData.typeList.get(i), questionListData);
                        fragmentList.add(disFragment);
                    } else {
                        KnowledgeListFragment disFragment =
                                KnowledgeListFragment.newInstance(questionListData.typeList.get(i));
                        fragmentList.add(disFragment);
                    }
                }
                activity.knowledgeHelper = new TabPagerAdapter(activity.getSupportFragmentManager(),
                        questionListData.typeList, fragmentList);
                activity.viewPager.setAdapter(activity.knowledgeHelper);
                activity.viewPager.addOnPageChangeListener(new KnowledgePageChangeListener(this, questionListData));
                activity.initIndicator(questionListData.typeList);
                // The page is chosen only after the adapter and indicator exist. The first type
                // equal to the current one is opened and the loop stops; if none matches, the
                // pager stays on its default page.
                for (int i = 0; i < questionListData.typeList.size(); i++) {
                    if (questionListData.typeList.get(i) != null && questionListData.typeList.get(i).equals(questionListData.currentType)) {
                        activity.viewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onSearchResult(QuestionSearchData searchData, String fundKey, String key) {
        // knowType holds the text of the latest search, set by the title bar listener, so results
        // for any other key are dropped.
        if (fundKey.equals(activity.knowType)) {
            if (activity.knowledgeFragment != null) {
                activity.knowledgeFragment.showSearchResult(searchData, fundKey, key);
            }
        }
    }

    @Override
    public void onReset() {
        activity.hideLoadingLayout();
        activity.dismissLoadingDialog();
    }
}
