/*
 * Vertical RecyclerView showing a paged list of questions with a footer tip. checkLoadMore asks
 * for the next page through QuestionListListener.onLoadPage and marks loading. showQuestions then
 * either builds a fresh adapter for a first page or, while loading, appends rows to the current
 * adapter. Page state lives in currentPage, loading and lastPage, and resetPaging returns it to
 * page 1.
 */
package com.bravirel.app.cc_fund.views.question;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.QuestionAdapter;
import com.bravirel.app.cc_fund.domain.MyQuestionData;

public class QuestionListLayout extends RecyclerView {

    QuestionListListener listener;
    private LinearLayoutManager layoutManager;
    private boolean lastPage = false;
    private boolean loading = false;
    private int currentPage = 1;
    private QuestionAdapter adapter;
    private TextView footerTip;

    public QuestionListLayout(Context context) {
        this(context, null);
    }

    public QuestionListLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionListLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setLayoutManager(new LinearLayoutManager(getContext()));
        layoutManager = (LinearLayoutManager) getLayoutManager();
    }

    public void checkLoadMore() {
        // Nothing loads before the first showQuestions creates the footer, after the last page, or
        // while a request is outstanding. loading stays set until showQuestions runs again or
        // resetPaging clears it.
        if (footerTip == null || lastPage || loading) {
            return;
        }

        final int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        final int currentItemCount = layoutManager.getItemCount();

        // Loads when five or fewer positions remain past the last fully visible item: with 20
        // items and index 15 visible, 20 - 15 = 5 triggers the next page. When no item is fully
        // visible the position is -1, so the gap becomes the item count plus one.
        if (currentItemCount - lastVisibleItemPosition <= 5) {
            loading = true;
            currentPage++;
            footerTip.setVisibility(VISIBLE);
            footerTip.setText(R.string.loading_footer_text);
            if (listener != null) {
                listener.onLoadPage("" + currentPage);
            }
        }
    }

    public void resetPaging() {
        lastPage = false;
        loading = false;
        currentPage = 1;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void showQuestions(MyQuestionData data) {
        if (data == null) {
            return;
        }

        // With loading false the data is treated as a first page. Adapter and footer are rebuilt,
        // replacing any earlier list, and the footer stays hidden even on a last page.
        if (!loading) {
            adapter = new QuestionAdapter(getContext(), data.list);
            adapter.setOnDeleteListener(new QuestionItemForwarder(this));
            View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_footer_common, this, false);
            footerTip = (TextView) footerView.findViewById(R.id.loading_tip_tv);
            footerTip.setVisibility(GONE);
            adapter.setFooterView(footerView);
            setAdapter(adapter);
            if ("1".equals(data.is_last_page)) {
                lastPage = true;
            }
        } else {
            // A requested page: rows are appended, and the footer switches to the no-more text
            // only when is_last_page is "1".
            loading = false;
            footerTip.setVisibility(GONE);
            adapter.addQuestions(data.list);
            if ("1".equals(data.is_last_page)) {
                lastPage = true;
                footerTip.setVisibility(VISIBLE);
                footerTip.setText(R.string.loading_footer_no_more);
            }
        }
    }

    public void setScrollListener(OnScrollListener scrollListener) {
        addOnScrollListener(scrollListener);
    }

    public void setCallback(QuestionListListener listener) {
        this.listener = listener;
    }

    public interface QuestionListListener {
        void onQuestionClick(MyQuestionData.QuestionItem item);
        void onLoadPage(String page);
    }
}
