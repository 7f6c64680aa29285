/*
 * Runs the question-writing screen: it inflates the form, reads the question type from its
 * arguments, and hands package-private fields to small listener classes that call back into it.
 * Submitting goes through AskQuestionSubmitListener, which shows the loading dialog and posts a
 * submit action on ActionEventBus. The result comes back as a SubmitQuestionMessage; on success it
 * shows a toast and finishes the activity with RESULT_OK. The bus registration and the
 * QuestionActionHandler both last from onCreate to onDestroy.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.QuestionActionHandler;
import com.bravirel.app.cc_fund.messages.SubmitQuestionMessage;
import com.bravirel.app.cc_fund.views.credit_detail.ZoomTitleView;
import com.bravirel.app.cc_fund.views.question.AskQuestionLayout;
import com.bravirel.app.common.ui.layout.ObservableScrollView;
import com.bravirel.app.common.utils.UIUtil;

import org.greenrobot.eventbus.Subscribe;

public class AskQuestionFragment extends LoadingFragment{
    /**
     * Bundle key under which newInstance stores the question type and onCreateView reads it back.
     */
    public static final String KEY_TYPE_PARAM = "type_param";
    private QuestionActionHandler tracker;

    /**
     * Package-private so ScrollListener can pass it the scroll offset.
     */
    ZoomTitleView titleBar;
    private ZoomTitleView hiddenTitleBar;
    private AskQuestionLayout questionLayout;

    /**
     * Read by AskQuestionSubmitListener when posting; stays null until arguments or
     * setQuestionType supply a value.
     */
    String questionType;

    public static AskQuestionFragment newInstance(String questionType) {
        AskQuestionFragment fragment = new AskQuestionFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE_PARAM, questionType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ask_question, container, false);

        initViews(v);

        if (getArguments() != null) {
            questionType = getArguments().getString(KEY_TYPE_PARAM);
        }

        return v;
    }

    private void initViews(View v) {
        titleBar = (ZoomTitleView) v.findViewById(R.id.title_bar_layout);
        titleBar.setOnZoomCallback(new ZoomTitleListener2(this));
        hiddenTitleBar = (ZoomTitleView) v.findViewById(R.id.title_view_bak);
        // setTitle writes to both title views, so it must come after both lookups above.
        setTitle("请简要描述问题");

        ObservableScrollView scrollView = (ObservableScrollView) v.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ScrollListener(this));

        questionLayout = (AskQuestionLayout) v.findViewById(R.id.ask_question_layout);
        questionLayout.setCallback(new AskQuestionSubmitListener(this));
    }

    /**
     * The null check lets this be called before onCreateView has bound the form.
     */
    public void clearQuestion() {
        if (questionLayout != null) {
            questionLayout.hideKeyboardAndClear();
        }
    }

    /**
     * Keeps the visible and the backup title views showing the same text.
     */
    private void setTitle(String title) {
        titleBar.setText(title);
        hiddenTitleBar.setText(title);
    }

    /**
     * Must run after onCreateView, because questionLayout is used without a check. It overrides
     * any type read from the arguments and moves focus into the form.
     */
    public void setQuestionType(String type) {
        questionType = type;
        questionLayout.focusAndShowKeyboard();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy(), so the bus holds the fragment only between
        // these two callbacks.
        ActionEventBus.getInstance().register(this);

        // Created per fragment instance; onDestroy releases it and drops the reference.
        tracker = new QuestionActionHandler(this);

        RLog.statKeyValues("fund_ask_write", "page_start");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionEventBus.getInstance().unregister(this);
        if (tracker != null) {
            tracker.release();
            tracker = null;
        }
    }

    @Subscribe
    public void onSubmitQuestionMessage(SubmitQuestionMessage message) {
        // The dialog is hidden for every message, including null or failed ones; only a success
        // closes the screen.
        hideLoadingDialog();
        if (message != null) {
            if (message.isSuccess) {
                UIUtil.INSTANCE.showToastByType("提交成功！\n稍后您可在个人中心查看回复", 100);
                // If the fragment is detached when the message arrives, the toast still shows but
                // no activity result is set.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * 创建一个键盘监听器用于处理布局平移
     */
    private ViewTreeObserver.OnGlobalLayoutListener createKeyboardListener(final View rootView, final View targetView) {
        return new KeyboardLayoutListener2(this, rootView, targetView);
    }
}
