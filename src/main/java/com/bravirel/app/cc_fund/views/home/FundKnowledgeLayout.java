/*
 * Builds a home section with a navigation area and a grid of special items from HomePageData, and
 * forwards clicks to a FundKnowledgeCallback. bindData picks a single nav card, a nav grid, or
 * neither. The listener classes in this package read the callback field only when a click happens,
 * so it may be set before or after binding.
 */
package com.bravirel.app.cc_fund.views.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.adapter.HomeSpecialAdapter;
import com.bravirel.app.cc_fund.adapter.TabNavAdapter;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.common.ui.layout.GridViewInScrollView;
import com.bravirel.app.common.ui.view.RongImageView;

public class FundKnowledgeLayout extends LinearLayout {
    /**
     * Package-private so the listener classes can read it; null means clicks are ignored.
     */
    FundKnowledgeCallback callback;
    private TextView titleText;
    private GridViewInScrollView tabGrid;
    private GridViewInScrollView bannerGrid;

    private View tabContainer;
    private RongImageView navImage;
    private TextView navTitle;
    private TextView navContent;


    public FundKnowledgeLayout(Context context) {
        this(context, null);
    }

    public FundKnowledgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundKnowledgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_fund_knowledge, this);
        titleText = (TextView) findViewById(R.id.fund_title);
        tabGrid = (GridViewInScrollView) findViewById(R.id.tab_grid_view);
        bannerGrid = (GridViewInScrollView) findViewById(R.id.banner_grid_view);

        tabContainer = findViewById(R.id.tab_one_container);
        navImage = (RongImageView) findViewById(R.id.nav_iv);
        navTitle = (TextView) findViewById(R.id.nav_tv);
        navContent = (TextView) findViewById(R.id.nav_content_tv);

        // The grid listeners fetch the item from whatever adapter is set at click time, so they
        // are attached once here rather than on every bind.
        tabGrid.setOnItemClickListener(new TabItemClickListener(this));
        bannerGrid.setOnItemClickListener(new SpecialItemClickListener(this));
    }


    public void bindData(final HomePageData data) {
        if (data == null) {
            return;
        }
        // If both lists are null or empty the whole section is hidden, e.g. a nav_list of size 0
        // and a null special_list.
        if ((data.nav_list == null
                || data.nav_list.size() == 0) && (data.special_list == null || data.special_list.size() == 0)) {
            this.setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        //Nav tabs
        if (data.nav_list == null || data.nav_list.size() == 0) {
            tabGrid.setVisibility(GONE);
            tabContainer.setVisibility(GONE);
        } else if (data.nav_list.size() == 1) {
            tabContainer.setVisibility(VISIBLE);
            tabGrid.setVisibility(GONE);
            HomePageData.TabNav nav = data.nav_list.get(0);
            if (nav == null) return;
            navImage.setImageURI(nav.img_url);
            navTitle.setText(nav.title);
            navContent.setText(nav.content);
            // The listener captures this nav item, so each rebind replaces it with a listener for
            // the new item.
            tabContainer.setOnClickListener(new TabNavClickListener(this, nav));
        } else {
            tabContainer.setVisibility(GONE);
            tabGrid.setVisibility(VISIBLE);
            TabNavAdapter navAdapter = new TabNavAdapter(getContext(),
                    data.nav_list);
            tabGrid.setAdapter(navAdapter);
        }


        //Special list
        if (data.special_list == null || data.special_list.size() == 0) {
            bannerGrid.setVisibility(GONE);
        } else {
            bannerGrid.setVisibility(VISIBLE);
        }
        titleText.setText(data.ask_zone_title);
        // The adapter is set even when special_list is null or empty; only the grid's visibility
        // depends on the list.
        HomeSpecialAdapter adapter =  new HomeSpecialAdapter(getContext(),
                data.special_list);
        bannerGrid.setAdapter(adapter);
    }

    public void setFundKnowledgeCallback(FundKnowledgeCallback callback) {
        this.callback = callback;
    }


    public interface FundKnowledgeCallback {

        void onSpecialItemClick(HomePageData.SpecialItem specialItem);

        void onTabNavClick(HomePageData.TabNav tabNav);
    }

}
