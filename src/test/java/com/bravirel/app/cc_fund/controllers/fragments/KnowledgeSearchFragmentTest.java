package com.bravirel.app.cc_fund.controllers.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.activity.FundKnowledgeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Searching the knowledge screen (appv12/searchAsk): matches marked red, paging, an empty result.
 */
public class KnowledgeSearchFragmentTest extends AppTestBase {

    @Test
    public void searchShowsHighlightedMatchesPagesAndEmptyResult() throws Exception {
        ActivityController<FundKnowledgeActivity> controller = Robolectric.buildActivity(FundKnowledgeActivity.class).setup();
        FundKnowledgeActivity activity = controller.get();
        // Robolectric leaves the window hidden from the app; the title bar's layout transition runs only in a shown window.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        EditText searchBox = (EditText) activity.findViewById(R.id.question_search_et);
        waitFor(() -> searchBox.getWindowVisibility() == View.VISIBLE);
        searchBox.performClick();
        waitFor(() -> searchFragment(activity) != null && searchFragment(activity).getView() != null);
        KnowledgeSearchFragment search = searchFragment(activity);
        RecyclerView list = (RecyclerView) search.getView().findViewById(R.id.recycler_view);

        searchBox.setText("提取");
        // 7 matches, 5 a page: the second page follows as the list nears its end.
        waitFor(() -> search.lastPage && list.getAdapter() != null);
        assertEquals(7 + 1, list.getAdapter().getItemCount());
        TextView title = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_tv);
        Spanned text = (Spanned) title.getText();
        assertEquals("租房可以提取公积金吗？", text.toString());
        ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
        assertEquals(0xffff4c49, red.getForegroundColor());
        assertEquals(4, text.getSpanStart(red));
        assertEquals(6, text.getSpanEnd(red));

        searchBox.setText("没有这个词");
        View empty = search.getView().findViewById(R.id.search_empty_layout);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // A later search pages again.
        searchBox.setText("贷款");
        waitFor(() -> search.lastPage && list.getVisibility() == View.VISIBLE);
        assertEquals(6 + 1, list.getAdapter().getItemCount());
        assertEquals(2, search.page);
        controller.pause().stop().destroy();
    }

    private static KnowledgeSearchFragment searchFragment(FundKnowledgeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof KnowledgeSearchFragment) {
                return (KnowledgeSearchFragment) fragment;
            }
        }
        return null;
    }
}
