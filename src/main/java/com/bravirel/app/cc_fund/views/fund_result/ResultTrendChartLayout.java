/*
 * Shows the fund trend section: a TrendChartView with the analysed points and a FlowLayout of leak
 * tags under an optional title. bindData hides the whole section unless there are at least three
 * points. It rebuilds the tag views from leak_list and hands the points to the chart. It then
 * posts a TrendScrollRunnable, which is given this view, so that it runs after the current layout
 * pass.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.domain.FundResultData;
import com.bravirel.app.common.ui.layout.FlowLayout;

public class ResultTrendChartLayout extends LinearLayout {

	private LinearLayout listContainer;
	private TextView titleText;
	private TextView leakTitleText;
	private FlowLayout leakTagContainer;
	private TrendChartView trendChartView;
	HorizontalScrollView scrollView;

	public ResultTrendChartLayout(Context context) {
		this(context, null);
	}

	public ResultTrendChartLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResultTrendChartLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		inflate(context, R.layout.layout_result_trend_chart, this);

		listContainer = findViewById(R.id.list_container);
		titleText = findViewById(R.id.result_title);

		leakTitleText = findViewById(R.id.result_leak_title);
		leakTagContainer = findViewById(R.id.leak_tag_container);

		trendChartView = findViewById(R.id.trend_chart_view);

		scrollView = findViewById(R.id.scroll_view);

	}

	/**
	 * 根据数据刷新趋势图
	 * 
	 * @param data
	 */
	public void bindData(FundResultData data) {
		// Fewer than three points hides the section; for example, a two-point series is not drawn
		// at all.
		if (data == null || data.fundAnalyze == null || data.fundAnalyze.points == null || data.fundAnalyze.points.size() < 3) {
			setVisibility(View.GONE);
			return;
		}

		setVisibility(View.VISIBLE);

		// The tag container is refilled when there are leaks. With none, the title is hidden and
		// the tags are cleared.
		if (data.fundAnalyze.leak_list == null || data.fundAnalyze.leak_list.size() == 0) {
			leakTitleText.setVisibility(View.GONE);
			leakTagContainer.removeAllViews();
		} else {
			leakTitleText.setVisibility(View.VISIBLE);
			leakTitleText.setText(data.fundAnalyze.leak_title);

			// The tags are cleared before they are refilled, so rebinding does not duplicate them.
			leakTagContainer.removeAllViews();
			for (String leak : data.fundAnalyze.leak_list) {
				// Inflating with the container as parent but attachToRoot false keeps the tag's
				// layout params, and addView then attaches it.
				final View leakItem = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_leak_tag, leakTagContainer, false);
				final TextView leakText = leakItem.findViewById(R.id.tag_tv);
				leakText.setText(leak);
				leakTagContainer.addView(leakItem);
			}
		}

		// The chart gets the list itself, which has already been checked to have three or more
		// points.
		trendChartView.setData(data.fundAnalyze.points);

		// The post queues the runnable behind the layout work triggered by the updates above, so
		// it sees this binding's views.
		post(new TrendScrollRunnable(this));

	}
}
