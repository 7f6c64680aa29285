package com.bravirel.app.cc_fund.controllers.fragments;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.TabPagerAdapter;
import com.bravirel.app.cc_fund.controllers.activity.FundKnowledgeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The knowledge screen (FundKnowledgeActivity) browsing questions by type from appv12/questionlist:
 * a tab per type, pages appended until the last one, pull-to-refresh.
 */
public class KnowledgeListFragmentTest extends AppTestBase {

    private ActivityController<FundKnowledgeActivity> controller;

    @Before
    public void openScreen() throws Exception {
        controller = Robolectric.buildActivity(FundKnowledgeActivity.class).setup();
        waitFor(() -> pager().getAdapter() != null);
    }

    private ViewPager pager() {
        return (ViewPager) controller.get().findViewById(R.id.view_pager);
    }

    @After
    public void closeScreen() {
        controller.pause().stop().destroy();
    }

    private KnowledgeListFragment tab(int index) {
        return (KnowledgeListFragment) ((TabPagerAdapter) pager().getAdapter()).getItem(index);
    }

    private static RecyclerView list(KnowledgeListFragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
    }

    private static String titleAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return ((TextView) holder.itemView.findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void typesArePagedToTheLastPageAndRefreshedByPulling() throws Exception {
        assertEquals(5, pager().getAdapter().getCount());
        assertEquals("公积金提取", pager().getAdapter().getPageTitle(0));
        KnowledgeListFragment first = tab(0);
        // 7 questions of 5 a page: the second page is asked as the list nears its end.
        waitFor(() -> first.noMoreData);
        RecyclerView list = list(first);
        assertEquals(7 + 1, list.getAdapter().getItemCount());
        assertEquals("租房可以提取公积金吗？", titleAt(list, 0));
        assertEquals("没有更多了", first.footerTip.getText().toString());

        pager().setCurrentItem(1);
        KnowledgeListFragment second = tab(1);
        waitFor(() -> second.getView() != null && second.noMoreData);
        // It loaded its first page under the refresh header.
        assertEquals(View.VISIBLE, second.refreshLayout.getChildAt(0).getVisibility());
        assertEquals(4 + 1, list(second).getAdapter().getItemCount());

        pager().setCurrentItem(0);
        RecyclerView.Adapter before = list.getAdapter();
        pullDown(first.refreshLayout);
        waitFor(() -> list.getAdapter() != before && first.noMoreData);
        assertEquals(2, first.page);
        assertEquals(7 + 1, list.getAdapter().getItemCount());

        // Its view is rebuilt on the way back: the same 7 questions, none twice.
        pager().setCurrentItem(3, false);
        pager().setCurrentItem(0, false);
        waitFor(() -> first.noMoreData);
        assertEquals(7 + 1, list(first).getAdapter().getItemCount());
    }

    /** A finger drag down the list's top, past the refresh threshold. */
    private static void pullDown(android.view.View view) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 520; y += 40) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 100, 520, 0));
    }
}
