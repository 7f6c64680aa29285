/*
 * Shows a vertical list of collapsible flow sections from a FundResultData. bindData hides the
 * whole view when there are no flows. Otherwise it clears the container and adds one
 * ResultDetailItemLayout per flow, and each item fills its own list through a FundDetailAdapter.
 * Only the first item starts expanded, and its title gets a 15dp top margin. Each item's title row
 * is given a DetailToggleListener built with that item.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.FundDetailAdapter;
import com.bravirel.app.cc_fund.domain.FundResultData;
import com.bravirel.app.common.ui.layout.ListViewForScrollView;
import com.bravirel.app.common.utils.UIUtil;

public class ResultDetailLayout extends LinearLayout {

	private LinearLayout listContainer;
	private TextView titleText;

	public ResultDetailLayout(Context context) {
		this(context, null);
	}

	public ResultDetailLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ResultDetailLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		// inflate attaches the layout to this view, so the findViewById calls below search its
		// children.
		inflate(context, R.layout.layout_result_detail, this);

		listContainer = findViewById(R.id.list_container);
		titleText = findViewById(R.id.result_title);
	}

	/**
	 * 根据数据刷新流水列表
	 * 
	 * @param data
	 */
	public void bindData(FundResultData data) {
		// A null result, a null flow list or an empty flow list hides the section and leaves any
		// previously added items untouched.
		if (data == null || data.all_flow == null || data.all_flow.size() == 0) {
			setVisibility(View.GONE);
			return;
		}

		setVisibility(View.VISIBLE);

		titleText.setText(data.all_flow_title);

		// Clearing first means calling bindData again replaces the items instead of appending to
		// them.
		listContainer.removeAllViews();
		for (int i = 0; i < data.all_flow.size(); i++) {
			final ResultDetailItemLayout item = new ResultDetailItemLayout(getContext());
			listContainer.addView(item);

			// If a flow has no entries, bindFlow hides that item, but the item stays in the
			// container and still counts as index 0 when it is first.
			item.bindFlow(data.all_flow.get(i));

			// 只默认展开第一条
			item.setListVisibility(i == 0 ? View.VISIBLE : View.GONE);
			// Only the first item's title gets the extra 15dp top margin; later items keep the
			// margin from the inflated layout.
			if (i == 0) {
				item.setTitleMargin(UIUtil.INSTANCE.dipToPixels(15));
			}
		}
	}

	/**
	 * 详细流水列表的单项
	 */
	public static class ResultDetailItemLayout extends LinearLayout {

		private TextView titleText;
		private View titleContainer;
		ImageView expandIcon;
		View topLine, bottomLine;
		ListViewForScrollView detailList;

		public ResultDetailItemLayout(Context context) {
			this(context, null);
		}

		public ResultDetailItemLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView(context);
		}

		private void initView(Context context) {
			setOrientation(LinearLayout.VERTICAL);
			inflate(context, R.layout.layout_item_fund_result, this);

			titleContainer = findViewById(R.id.title_container);
			titleText = findViewById(R.id.item_title);
			expandIcon = findViewById(R.id.item_btn_iv);
			topLine = findViewById(R.id.line1);
			bottomLine = findViewById(R.id.line2);
			detailList = findViewById(R.id.result_detail_list);
		}

		/**
		 * Fills one section: its title and its list adapter, and it wires the title row to toggle.
		 * Each call sets a new click listener and a new adapter.
		 */
		public void bindFlow(FundResultData.Flow flow) {
			// A flow with no list entries hides only this item, not the whole detail view.
			if (flow == null || flow.list == null || flow.list.size() == 0) {
				setVisibility(View.GONE);
				return;
			}

			setVisibility(View.VISIBLE);

			titleText.setText(flow.name);

			titleContainer.setOnClickListener(new DetailToggleListener(this));

			final FundDetailAdapter adapter = new FundDetailAdapter(getContext(), flow.list);
			detailList.setAdapter(adapter);
		}

		/**
		 * 设置标题的top Margin
		 */
		public void setTitleMargin(int topMargin) {
			// The unqualified LayoutParams here is LinearLayout.LayoutParams, so this cast needs
			// the title container's params to be of that type.
			LayoutParams layoutParams = (LayoutParams) titleContainer.getLayoutParams();
			layoutParams.topMargin = topMargin;
			titleContainer.setLayoutParams(layoutParams);
		}

		/**
		 * 设置流水列表的可见性
		 */
		public void setListVisibility(int visibility) {
			// Expanded shows the list and the top line and hides the bottom line; any other value,
			// including INVISIBLE, shows the bottom line and turns the icon back to 0 degrees.
			detailList.setVisibility(visibility);
			topLine.setVisibility(visibility);
			bottomLine.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);

			if (visibility == View.VISIBLE) {
				expandIcon.animate().rotation(180);
			} else {
				expandIcon.animate().rotation(0);
			}
		}
	}
}
