package com.bravirel.app.cc_fund.controllers.fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.KnowledgeActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;

/**
 * 加载更多
 *
 */
class SearchScrollListener extends RecyclerView.OnScrollListener {
    final KnowledgeSearchFragment fragment;
    SearchScrollListener (KnowledgeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!fragment.lastPage && !fragment.loading) {
            int visibleItemCount = fragment.layoutManager.findLastVisibleItemPosition();
            int totalItemCount = fragment.layoutManager.getItemCount();
            if (totalItemCount - visibleItemCount <= 5) {
                // Set before posting, so scroll events that follow cannot request the same page
                // again.
                fragment.loading = true;
                fragment.page++;
                fragment.footerTip.setVisibility(View.VISIBLE);
                fragment.footerTip.setText(R.string.loading_footer_text);
                ActionEventBus.getInstance().postActionWithHost(fragment.getActivity(), KnowledgeActions.class,
                        KnowledgeActions.ACTION_REQUEST_KNOWLEDGE_SEARCH, "string_key_word", fragment.keyword,
                        "string_page", fragment.page + "");
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
    }
}
