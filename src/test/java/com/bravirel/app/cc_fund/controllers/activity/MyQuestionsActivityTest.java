/*
 * Checks the question list screen against the server. Setup logs in and submits three questions so
 * the account holds six. It then opens the screen and waits for its adapter, and each test ends by
 * tearing down the same controller. One test scrolls to trigger the second page load and reads the
 * footer row. The other deletes the newest question through its confirm dialog and waits for the
 * reloaded list.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.http.HttpRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * My questions (appv16/myquestionlist) with paging, and delete (appv20/delquestion) after its
 * confirm dialog.
 */
public class MyQuestionsActivityTest extends AppTestBase {

    private ActivityController<MyQuestionsActivity> controller;
    private RecyclerView list;

    /** The seeded user has 3 questions; 3 more make 6, one past the first page of 5. */
    @Before
    public void askSixQuestions() throws Exception {
        login("13800138000");
        for (int i = 1; i <= 3; i++) {
            send(new HttpRequest("appv16/myquestionsubmit").addParams("content", "问题" + i, "type", "缴存"));
        }
        controller = Robolectric.buildActivity(MyQuestionsActivity.class).setup();
        list = (RecyclerView) controller.get().findViewById(R.id.question_list_layout);
        waitFor(() -> list.getAdapter() != null);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * Reads a row's text. The row must already be laid out, because
     * findViewHolderForAdapterPosition returns null otherwise and this line then throws.
     */
    private String contentAt(int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.content_tv)).getText().toString();
    }

    @Test
    public void questionsArePagedPastTheFirstPageAndBackCloses() throws Exception {
        // The count is five questions plus one footer row, and the newest submitted question, 问题3,
        // comes first.
        assertEquals(5 + 1, list.getAdapter().getItemCount());
        assertEquals("问题3", contentAt(0));
        // Scrolling toward the end loads the next page, which adds only the sixth question, so the
        // count becomes 6 + 1 with the footer still last.
        list.smoothScrollToPosition(5);
        waitFor(() -> list.getAdapter().getItemCount() == 6 + 1);
        // The footer at position 6 must be laid out before its view holder can be read, hence the
        // scroll and the wait.
        list.scrollToPosition(6);
        waitFor(() -> list.findViewHolderForAdapterPosition(6) != null);
        TextView footer = (TextView) list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.loading_tip_tv);
        assertEquals("没有更多了", footer.getText().toString());

        // The tap at (20, 20) inside the title bar is expected to finish the screen.
        tap(controller.get().findViewById(R.id.title_bar_layout), 20, 20);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void deleteAfterConfirmReloadsTheList() throws Exception {
        // Clicking delete only opens the confirm dialog; the dialog's positive button sends the
        // deletion.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Both checks are needed. The count is 5 + 1 before deleting (the first page of six) and
        // also after (five left plus the footer), so only the changed first row shows that the
        // reload has landed.
        waitFor(() -> list.getAdapter().getItemCount() == 5 + 1 && !"问题3".equals(contentAt(0)));
        assertEquals("问题2", contentAt(0));
        // The loading overlay must be gone once the reload completes.
        assertEquals(View.GONE, controller.get().findViewById(R.id.loading_layout).getVisibility());
    }
}
