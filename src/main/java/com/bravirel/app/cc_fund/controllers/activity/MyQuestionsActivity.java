/*
 * Lists the user's own questions through ActionEventBus: the activity posts a request action for
 * page 1 and receives MyQuestionData and QuestionDeleteData as subscribed events. An empty state
 * with an "ask a question" button appears only when the first page has no items. After a confirmed
 * delete or a successful new question, paging is reset and page 1 is requested again, with the
 * loading layout shown until data arrives.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.QuestionActions;
import com.bravirel.app.cc_fund.domain.MyQuestionData;
import com.bravirel.app.cc_fund.domain.QuestionDeleteData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.QuestionActionHandler;
import com.bravirel.app.cc_fund.views.common.CommonEmptyLayout;
import com.bravirel.app.cc_fund.views.credit_detail.ZoomTitleView;
import com.bravirel.app.cc_fund.views.question.QuestionListLayout;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;
import com.bravirel.app.common.utils.UIUtil;

/**
 * 我的提问页面
 */
public class MyQuestionsActivity extends BaseActivity {

    private static final int REQUEST_ASK_QUESTION = 100;

    private QuestionActionHandler presenter;

    ZoomTitleView titleBar;

    private CommonEmptyLayout emptyLayout;

    QuestionListLayout questionList;

    ConfirmDialog loadingDialog;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_questions);
        presenter = new QuestionActionHandler(this);
        // Registered before the first request is posted; unregistered in onDestroy.
        ActionEventBus.getInstance().register(this);
        initViews();
        showLoadingLayout();
        RLog.statKeyValues("fund_ask_my", "page_start");
        // The page index is sent as the string "1", not as a number.
        ActionEventBus.getInstance().postActionWithHost(this, QuestionActions.class,
            QuestionActions.ACTION_REQUEST_MY_QUESTION, "string_question_page_index", "1");
    }

    //初始化视图
    private void initViews() {
        titleBar = (ZoomTitleView) findViewById(R.id.title_bar_layout);
        emptyLayout = (CommonEmptyLayout) findViewById(R.id.common_empty_layout);
        questionList = (QuestionListLayout) findViewById(R.id.question_list_layout);
        titleBar.setOnZoomCallback(new MyQuestionsBackListener(this));
        titleBar.setText("我的提问");
        questionList.setScrollListener(new MyQuestionsScrollListener(this));
        questionList.setCallback(new MyQuestionsItemListener(this));
    }

    //收到问题列表
    @org.greenrobot.eventbus.Subscribe
    public void onMyQuestionData(final MyQuestionData data) {
        // Loading is hidden even when the event carries null data.
        hideLoadingLayout();
        if (data != null) {
            // Only an empty first page shows the empty state: a null or zero-size list at page 0
            // or 1 shows it, while an empty list at page 2 goes on to showQuestions.
            if (questionList.getCurrentPage() <= 1 && (data.list == null || data.list.size() == 0)) {
                emptyLayout.setVisibility(View.VISIBLE);
                questionList.setVisibility(View.GONE);
                emptyLayout.setEmptyText("您还没有提问").setEmptyImageResource(R.drawable.img_question_no_result)
                    .setActionButton("我要提问", new AskQuestionClickListener(this));

            } else {
                emptyLayout.setVisibility(View.GONE);
                questionList.setVisibility(View.VISIBLE);
                questionList.showQuestions(data);
            }
        }
    }

    //收到删除回复
    @org.greenrobot.eventbus.Subscribe
    public void onQuestionDeleteData(final QuestionDeleteData data) {
        // is_delete must be exactly "1" to count as success and trigger a reload; any other value
        // shows the server's msg as a toast.
        dismissLoadingDialog();
        if (data != null) {
            if ("1".equals(data.is_delete)) {
                showLoadingLayout();
                // Paging is reset before page 1 is requested, so the list starts over instead of
                // appending.
                questionList.resetPaging();
                ActionEventBus.getInstance().postActionWithHost(this, QuestionActions.class,
                    QuestionActions.ACTION_REQUEST_MY_QUESTION, "string_question_page_index", "1");
            } else {
                UIUtil.INSTANCE.showToast(data.msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the ask screen reloads the list.
        if (resultCode == RESULT_OK && requestCode == REQUEST_ASK_QUESTION) {
            questionList.resetPaging();
            showLoadingLayout();
            ActionEventBus.getInstance().postActionWithHost(this, QuestionActions.class,
                QuestionActions.ACTION_REQUEST_MY_QUESTION, "string_question_page_index", "1");
        }
    }

    @Override
    public void onBackPressed() {
        RLog.statKeyValues("fund_ask_my", "fund_ask_my_back");
        // Always reports RESULT_OK to the caller when leaving by back.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler is released and its reference cleared before unregistering from the bus.
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        ActionEventBus.getInstance().unregister(this);
    }

    public static void launch(@android.support.annotation.NonNull Context context) {
        context.startActivity(new Intent(context, MyQuestionsActivity.class));
    }
}
