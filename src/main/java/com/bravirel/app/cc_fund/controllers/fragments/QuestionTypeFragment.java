package com.bravirel.app.cc_fund.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.QuestionActions;
import com.bravirel.app.cc_fund.domain.QuestionTypeData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.QuestionActionHandler;
import com.bravirel.app.cc_fund.views.credit_detail.ZoomTitleView;
import com.bravirel.app.cc_fund.views.question.QuestionTypeLayout;

import org.greenrobot.eventbus.Subscribe;

/**
 * 问题分类
 *
 */

public class QuestionTypeFragment extends LoadingFragment {
    /**
     * Package-private so QuestionScrollListener can feed it the scroll offset.
     */
    ZoomTitleView titleBar;

    private QuestionTypeLayout typeList;
    private QuestionActionHandler presenter;

    public static QuestionTypeFragment newInstance() {
        return new QuestionTypeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_type, container, false);
        initViews(view);
        showLoading(view);
        ActionEventBus.getInstance().postActionWithHost(this, QuestionActions.class,
                QuestionActions.ACTION_REQUEST_QUESTION_CATEGORY);
        return view;
    }

    private void initViews(View view) {
        titleBar = (ZoomTitleView) view.findViewById(R.id.title_bar_layout);
        titleBar.setOnZoomCallback(new ZoomTitleListener(QuestionTypeFragment.this));

        typeList = (QuestionTypeLayout) view.findViewById(R.id.list_layout);
        typeList.addOnScrollListener(new QuestionScrollListener(QuestionTypeFragment.this));
        typeList.setQuestionTypeLayoutListener(new QuestionTypeSelectListener(QuestionTypeFragment.this));

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionEventBus.getInstance().register(this);
        presenter = new QuestionActionHandler(QuestionTypeFragment.this);
        RLog.statKeyValues("fund_ask_type", "page_start");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionEventBus.getInstance().unregister(this);
        if (presenter != null) {
            presenter.unregister();
            presenter = null;
        }
    }

    @Subscribe
    public void onQuestionTypeData(QuestionTypeData data) {
        hideLoading();
        if (data != null) {
            titleBar.setText(data.title);
            typeList.showTypes(data);
        }
    }
}
