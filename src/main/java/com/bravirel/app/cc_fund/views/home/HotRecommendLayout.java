/*
 * Shows a titled list of recommendation rows built from two HomePageData lists. Row clicks go
 * through RecommendItemClickListener to a RecommendClickCallback.
 */
package com.bravirel.app.cc_fund.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.HomeRecommendAdapter;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.common.ui.layout.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

public class HotRecommendLayout extends LinearLayout {

    private ListViewForScrollView listView;
    private TextView titleText;

    /**
     * Package-private so RecommendItemClickListener can read it at click time.
     */
    RecommendClickCallback callback;

    public HotRecommendLayout(Context context) {
        this(context, null);
    }

    public HotRecommendLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_hot_rec, this);

        listView = (ListViewForScrollView) findViewById(R.id.list_view);
        titleText = (TextView) findViewById(R.id.item_title);

        // Attached once; it reads the row from the current adapter at click time.
        listView.setOnItemClickListener(new RecommendItemClickListener(this));
    }


    public void bindData(HomePageData data) {
        // Both lists must be non-null; if either is null the whole section is hidden, even when
        // the other has entries.
        if (data == null ||
                data.recommend_credit_list == null
                || data.tjy_loan_list == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleText.setText(data.recommend_credit_title);
        // The rows are the credit records in their order followed by one row wrapping the whole
        // tjy_loan_list, e.g. 2 records give 3 rows.
        List<HomePageData.RecommendItem> list = new ArrayList<>();
        if (data.recommend_credit_list != null) {
            for (HomePageData.CreditRecommend record : data.recommend_credit_list) {
                list.add(new HomePageData.RecommendItem(record));
            }
        }

        if (data.tjy_loan_list != null) {
            list.add(new HomePageData.RecommendItem(data.tjy_loan_list));
        }
        // A fresh adapter on each bind replaces the previous rows.
        HomeRecommendAdapter adapter = new HomeRecommendAdapter(getContext(), list);
        listView.setAdapter(adapter);
    }


    public void setOnRecommendClickListener(RecommendClickCallback listener) {
        this.callback = listener;
    }


    public interface RecommendClickCallback {
        void onRecommendClick(HomePageData.RecommendItem item, View view);
    }
}
