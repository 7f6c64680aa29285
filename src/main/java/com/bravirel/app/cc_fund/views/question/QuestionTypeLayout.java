/*
 * Vertical RecyclerView listing question types: showTypes builds a QuestionTypeAdapter from the
 * data's list and sends its clicks through QuestionTypeForwarder to the QuestionTypeListener set
 * here.
 */
package com.bravirel.app.cc_fund.views.question;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bravirel.app.cc_fund.adapter.QuestionTypeAdapter;
import com.bravirel.app.cc_fund.domain.QuestionTypeData;

public class QuestionTypeLayout extends RecyclerView {

    QuestionTypeListener listener;
    private LinearLayoutManager layoutManager;
    private QuestionTypeAdapter adapter;

    public QuestionTypeLayout(Context context) {
        this(context, null);
    }

    public QuestionTypeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(getContext()));
        layoutManager = (LinearLayoutManager) getLayoutManager();
    }

    /**
     * A null argument leaves the current list as it is. Every other call replaces the adapter, so
     * rows are never merged with an earlier list.
     */
    public void showTypes(QuestionTypeData data) {
        if (data != null) {
            adapter = new QuestionTypeAdapter(getContext(), data.list);
            adapter.setOnItemClickListener(new QuestionTypeForwarder(this));
            setAdapter(adapter);
        }
    }

    /**
     * The listener may be set before or after showTypes, since the forwarder reads it on each
     * click.
     */
    public void setQuestionTypeLayoutListener(QuestionTypeListener listener) {
        this.listener = listener;
    }

    public interface QuestionTypeListener {
        void onTypeSelected(QuestionTypeData.QuestionType type);
    }
}
