/*
 * Knowledge screen that pages through category tabs in a ViewPager under a custom title bar.
 * onCreate wires the title-bar callback and a KnowledgeLoader listener, logs the page start, shows
 * the loading layout and posts the first data request through the action event bus. initIndicator
 * measures the category titles to choose a fixed-width or a scrolling tab strip, then binds it to
 * the pager. onDestroy detaches the listener and unregisters the loader, and back is diverted to
 * the title bar while the search fragment is visible.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.FrameLayout;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.KnowledgeActions;
import com.bravirel.app.cc_fund.adapter.TabPagerAdapter;
import com.bravirel.app.cc_fund.controllers.fragments.KnowledgeSearchFragment;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.KnowledgeLoader;
import com.bravirel.app.cc_fund.views.knowledge.KnowTitleBar;
import com.bravirel.app.common.ui.layout.indicator.CommonIndicator;
import com.bravirel.app.common.ui.layout.indicator.CommonNavigator;
import com.bravirel.app.common.ui.layout.indicator.ViewPagerHelper;
import com.bravirel.app.common.utils.UIUtil;

import java.util.List;

public class FundKnowledgeActivity extends BaseActivity {
    ViewPager viewPager;
    TabPagerAdapter knowledgeHelper;
    KnowTitleBar titleBar;
    String knowType;
    /**
     * Built with this activity as its host and handed to the title bar in onCreate.
     */
    private KnowTitleBar.KnowTitleCallBack titleBarCallback = new KnowledgeTitleBarListener(this);

    private KnowledgeLoader presenter;
    /**
     * Added to the loader in onCreate and removed in onDestroy before the loader is released.
     */
    private KnowledgeLoader.KnowledgeListener presenterCallback = new KnowledgeDataCallback(this);

    /**
     * Only read in onBackPressed here; while it stays null, back always closes the screen.
     */
    KnowledgeSearchFragment knowledgeFragment;
    FrameLayout fragmentContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_knowledge);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleBar = (KnowTitleBar) findViewById(R.id.know_title_bar);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        titleBar.setOnKnowTitleCallBack(titleBarCallback);
        presenter = new KnowledgeLoader(this);
        presenter.addListener(presenterCallback);

        // Set by start(); null when the activity is launched without the extra, and then passed on
        // unchanged as "string_type".
        String initTabType = getIntent().getStringExtra("KNOW_TYPE");

        RLog.statKeyValues("fund_knowledge", "page_start", new String[0]);
        showLoadingLayout();
        // The request is given as key/value string pairs: init flag "1", the initial tab type, and
        // page "1". The loading layout is shown first so the screen is covered until data arrives.
        ActionEventBus.getInstance().postActionWithHost(this, KnowledgeActions.class, KnowledgeActions.ACTION_REQUEST_KNOWLEDGE_DATA,
                "string_is_init", "1", "string_type", initTabType, "string_page", "1");
    }

    /**
     * The estimate is 110dp plus, for each category, its text width at 16 pixels (the paint size
     * is not converted from dp) plus 50dp. For example, if 110dp is 220px, 50dp is 100px and three
     * titles measure 64px each, the total is 220 + 3 × (64 + 100) = 712px.
     */
    final void initIndicator(List<String> categories) {

        // estimate the total tab width to choose between fixed and scrolling tabs
        Paint paint = new Paint();
        paint.setTextSize(16.0f);
        float tabsWidth = UIUtil.INSTANCE.dipToPixels(110);
        float padding = UIUtil.INSTANCE.dipToPixels(50);
        for (String category : categories) {
            tabsWidth += (paint.measureText(category) + padding);
        }

        CommonIndicator indicator;
        // Strictly below the screen width gives adjust mode; equal or wider gives a scrolling
        // strip. An empty list leaves only the 110dp base, so it takes adjust mode.
        if (tabsWidth < UIUtil.INSTANCE.getScreenWidth()) {
            indicator = createAdjustIndicator(categories);
        } else {
            indicator = createScrollIndicator(categories);
        }
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * Both builders reuse the one common_indicator view from the layout and replace its navigator,
     * so a repeated call swaps the tab style in place.
     */
    private CommonIndicator createAdjustIndicator(List<String> categories) {
        CommonIndicator indicator = (CommonIndicator) findViewById(R.id.common_indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true);
        KnowledgeTabIndicatorAdapter navigatorAdapter = new KnowledgeTabIndicatorAdapter(this, categories);
        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
        return indicator;
    }

    private CommonIndicator createScrollIndicator(List<String> categories) {
        CommonIndicator indicator = (CommonIndicator) findViewById(R.id.common_indicator);
        CommonNavigator navigator = new CommonNavigator(this);
        // Pivot 0.8 sets how far across the strip the selected tab is scrolled to.
        navigator.setScrollPivotX(0.8f);
        KnowledgeNavIndicatorAdapter navigatorAdapter = new KnowledgeNavIndicatorAdapter(this, categories);
        navigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(navigator);
        return indicator;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a second call a no-op; the listener is removed before the loader is
        // unregistered and dropped.
        if (presenter != null) {
            presenter.removeListener(presenterCallback);
            presenter.unregister();
            presenter = null;
        }

    }

    @Override
    public void onBackPressed() {
        // Back goes to titleBar.askQuestion() only while the search fragment exists and isVisible()
        // returns true. Otherwise the screen closes normally.
        if (knowledgeFragment != null && knowledgeFragment.isVisible()) {
            titleBar.askQuestion();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Passes the tab type as the "KNOW_TYPE" extra that onCreate reads.
     */
    public static void start(@NonNull Context ctx, String type) {
        ctx.startActivity(new Intent(ctx, FundKnowledgeActivity.class).putExtra("KNOW_TYPE", type));
    }
}
