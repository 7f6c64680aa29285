package com.bravirel.app.cc_fund.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.HighlightKnowledgeAdapter;
import com.bravirel.app.cc_fund.domain.QuestionSearchData;
import com.bravirel.app.cc_fund.views.common.CommonEmptyLayout;

/**
 * 知识搜索页面
 */

public class KnowledgeSearchFragment extends LoadingFragment {
    CommonEmptyLayout emptyLayout;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    TextView footerTip;

    String keyword;
    /**
     * Page number of the last result requested or shown. It starts at 1 and the scroll listener
     * increments it before each request.
     */
    int page = 1;
    boolean lastPage = false;
    /**
     * True while a next-page request is pending. Any non-null result clears it, and it blocks
     * duplicate requests from scroll events.
     */
    boolean loading = false;
    private HighlightKnowledgeAdapter adapter;

    public static KnowledgeSearchFragment newInstance() {
        return new KnowledgeSearchFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledge_search, container, false);
        initViews(view);
        RLog.statKeyValues("fund_knowledge_search", "page_start");
        return view;
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyLayout = (CommonEmptyLayout) view.findViewById(R.id.search_empty_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Kept in a field so the scroll listener can read item counts from it.
        layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        emptyLayout.setEmptyText(getString(R.string.empty_search_result))
                .setEmptyImageResource(R.drawable.img_question_no_result).setActionButton("我要提问", new SearchAskClickListener(KnowledgeSearchFragment.this));

        // 加载更多
        recyclerView.addOnScrollListener(new SearchScrollListener(KnowledgeSearchFragment.this));
        // 隐藏键盘
        emptyLayout.setOnClickListener(new SearchHideKeyboardListener(KnowledgeSearchFragment.this));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    /**
     * Hides list and empty view and resets paging for a new search. Does nothing before the views
     * exist.
     */
    public void clearResults() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            page = 1;
            lastPage = false;
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示结果
     */
    public void showSearchResult(QuestionSearchData question, String keyword, String pageNo) {
        if (question != null) {
            loading = false;
            this.keyword = keyword;
            if ("1".equals(pageNo)) {
                page = 1;
                if (question.ask_list == null || question.ask_list.size() == 0) {
                    RLog.statKeyValues("fund_knowledge_search", "fund_knowledge_search_result", "state", "0");
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    RLog.statKeyValues("fund_knowledge_search", "fund_knowledge_search_result", "state", "1");
                    emptyLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    adapter = new HighlightKnowledgeAdapter(getContext(), question.ask_list);
                    View footer = LayoutInflater.from(getContext()).inflate(R.layout.layout_footer_know_list, recyclerView, false);
                    footerTip = (TextView) footer.findViewById(R.id.loading_tip_tv);
                    footerTip.setVisibility(View.GONE);
                    adapter.setFooterView(footer);
                    recyclerView.setAdapter(adapter);
                }
            } else {
                // Later pages append to the existing adapter and footer, so a non-empty first page
                // must have been shown before.
                footerTip.setVisibility(View.GONE);
                adapter.addQuestions(question.ask_list);
            }

            // is_last_page "1" stops further paging and shows the no-more text in the footer from
            // the first page; an empty first page has no list and no footer.
            if ("1".equals(question.is_last_page)) {
                lastPage = true;
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    footerTip.setVisibility(View.VISIBLE);
                    footerTip.setText(R.string.loading_footer_no_more);
                }
            }
        }
    }

}
