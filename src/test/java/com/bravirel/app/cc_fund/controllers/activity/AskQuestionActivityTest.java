/*
 * Drives AskQuestionActivity against the server. The first test starts from the empty state of
 * MyQuestionsActivity, captures the intent it launches for a result, and builds the form from that
 * intent. It then picks a category, types and submits, and hands the result back so the list
 * reloads. The second test checks that back on the form returns to the category list, and that
 * back on the list finishes the activity.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


/**
 * Asking a question: a category from appv16/questioncategory, the text, submit to
 * appv16/myquestionsubmit; back leads from the form to the list, then out.
 */
public class AskQuestionActivityTest extends AppTestBase {

    /** From the empty state of my questions, whose list then shows the new question. */
    @Test
    public void chooseCategoryWriteAndSubmit() throws Exception {
        // The question list and the submit need a logged-in session.
        login("13900139000");
        ActivityController<MyQuestionsActivity> mine = Robolectric.buildActivity(MyQuestionsActivity.class).setup();
        View emptyButton = mine.get().findViewById(R.id.common_btn);
        // The list loads asynchronously, so the empty state's button shows only after its answer
        // arrives.
        waitFor(() -> emptyButton.getVisibility() == View.VISIBLE);
        emptyButton.performClick();
        ShadowActivity.IntentForResult ask = shadowOf(mine.get()).getNextStartedActivityForResult();
        assertEquals(100, ask.requestCode);

        // Built from the captured intent, so it runs as launched by the list.
        ActivityController<AskQuestionActivity> controller = Robolectric.buildActivity(AskQuestionActivity.class, ask.intent).setup();
        AskQuestionActivity activity = controller.get();
        RecyclerView types = (RecyclerView) activity.findViewById(R.id.list_layout);
        // Categories come from the server, so the test waits until the second row is bound.
        waitFor(() -> types.getAdapter() != null && types.findViewHolderForAdapterPosition(1) != null);
        assertEquals(6, types.getAdapter().getItemCount());
        TextView loan = (TextView) types.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_tv);
        assertEquals("公积金贷款", loan.getText().toString());
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking a category hides the category fragment and shows the question form.
        waitFor(() -> activity.typeFragment.isHidden());
        EditText content = (EditText) activity.findViewById(R.id.submit_content);
        // Submit stays disabled while the content is empty.
        assertFalse(activity.findViewById(R.id.submit_button).isEnabled());
        content.setText("公积金贷款可以提前还款吗");
        // Typed one key at a time, '#' stays.
        content.append("#");
        // Appended separately, like the '#', so the assertion below sees every typed character
        // kept.
        content.append("？");
        assertEquals("公积金贷款可以提前还款吗#？", content.getText().toString());
        activity.findViewById(R.id.submit_button).performClick();
        // The activity finishes once the server accepts the question, and it sets RESULT_OK.
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        waitFor(() -> toast() != null);
        assertTrue(toast().startsWith("提交成功"));
        controller.pause().stop().destroy();

        // Passing the result back makes the list reload; the new question comes first, titled by
        // its category.
        shadowOf(mine.get()).receiveResult(ask.intent, Activity.RESULT_OK, null);
        RecyclerView list = (RecyclerView) mine.get().findViewById(R.id.question_list_layout);
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.findViewHolderForAdapterPosition(0) != null);
        TextView title = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title_tv);
        assertEquals("公积金贷款", title.getText().toString());
        mine.pause().stop().destroy();
    }

    @Test
    public void backGoesFromTheFormToTheListThenCloses() throws Exception {
        // Built without an intent or a login: the category list alone must load for this flow.
        ActivityController<AskQuestionActivity> controller = Robolectric.buildActivity(AskQuestionActivity.class).setup();
        AskQuestionActivity activity = controller.get();
        RecyclerView types = (RecyclerView) activity.findViewById(R.id.list_layout);
        waitFor(() -> types.findViewHolderForAdapterPosition(0) != null);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> activity.typeFragment.isHidden());

        // A tap in the form's title bar near its top-left acts as back: the category list shows
        // again and the form hides, without finishing.
        tap(activity.questionFragment.getView().findViewById(R.id.title_bar_layout), 20, 20);
        waitFor(() -> !activity.typeFragment.isHidden() && activity.questionFragment.isHidden());
        assertFalse(activity.isFinishing());
        tap(activity.typeFragment.getView().findViewById(R.id.title_bar_layout), 20, 20);
        // Checked with no wait, so the tap on the list's title bar finishes the activity within
        // the touch handling.
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
