/*
 * Shows a titled pager of activity items from HomePageData and hides itself when there are none.
 * Item clicks pass through ActionClickBridge to an ActionClickCallback.
 */
package com.bravirel.app.cc_fund.views.home;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.HotActionPagerAdapter;
import com.bravirel.app.cc_fund.domain.HomePageData;

public class HotActionLayout extends LinearLayout {
    private ViewPager viewPager;
    private TextView titleText;

    /**
     * Package-private so ActionClickBridge reads it at click time; null drops clicks.
     */
    ActionClickCallback callback;


    public HotActionLayout(Context context) {
        this(context,null);
    }

    public HotActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_hot_action,this);
        titleText = (TextView) findViewById(R.id.item_title);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
    }

    public void bindData(HomePageData data) {
        // Null data, a null list or a size of 0 hides the section.
        if (data == null || data.activity_list == null
                || data.activity_list.size() <= 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        titleText.setText(data.activity_zone_title);
        // A new adapter is built on each bind, so the pager shows only the latest list.
        HotActionPagerAdapter adapter = new HotActionPagerAdapter(getContext(),
                data.activity_list);
        // The bridge holds this layout rather than the callback, so a listener set after binding
        // still receives clicks.
        adapter.setListener(new ActionClickBridge(this));

        viewPager.setAdapter(adapter);
    }

    public void setOnActionClickListener(ActionClickCallback listener) {
        this.callback = listener;
    }

    public interface ActionClickCallback {
        void onActionClick(HomePageData.Action action);
    }
}
