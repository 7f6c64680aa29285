/*
 * Runs the home tab. onCreate builds a HomeHandler and attaches a HomeDataCallback. onCreateView
 * binds the title bar, header and three content sections to listener objects that read this
 * fragment's fields, takes the city from the arguments and calls refresh. refresh shows the
 * loading view and, through selectCity, saves the city to preferences and posts a home-data
 * request on the ActionEventBus. Scrolling drives the title bar's alpha, and a null or failed
 * homePageData makes the tab refetch when it shows again.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravirel.android.log.RLog;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.actions.HomeActions;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.HomeHandler;
import com.bravirel.app.cc_fund.views.home.FundKnowledgeLayout;
import com.bravirel.app.cc_fund.views.home.HomeHeader;
import com.bravirel.app.cc_fund.views.home.HomeTitleBarLayout;
import com.bravirel.app.cc_fund.views.home.HotActionLayout;
import com.bravirel.app.cc_fund.views.home.HotRecommendLayout;
import com.bravirel.app.cc_fund.views.rights.LoanPerDialog;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.common.ui.layout.ObservableScrollView;
import com.bravirel.app.common.utils.UIUtil;

public class HomeFragment extends LoadingFragment implements ObservableScrollView.ScrollViewListener {

    private View rootView;
    ObservableScrollView scrollView;


    HomeTitleBarLayout titleBarLayout;
    HomeHeader header;
    FundKnowledgeLayout knowledgeLayout;
    HotRecommendLayout recommendLayout;
    HotActionLayout hotActionLayout;
    /**
     * Pixel height for 148dp, set in bindViews and used as the scroll range for the title bar
     * alpha.
     */
    int scrollThreshold = 0;
    private HomeHandler dataLoader;
    /**
     * Created with the fragment, so it exists before onCreate attaches it to the handler.
     */
    private HomeHandler.HomeListener dataCallback = new HomeDataCallback(this);
    HomePageData homePageData;
    Cities.City city;
    LoanPerDialog rightsLayout;

    public static HomeFragment newInstance(Cities.City city) {
        HomeFragment homeFragment = new HomeFragment();
        Bundle bundle = new Bundle();
        // Read back under the same key in onCreateView.
        bundle.putParcelable("CITY_INFO", city);
        homeFragment.setArguments(bundle);
        return homeFragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        bindViews(rootView);
        RLog.statKeyValues("fund_homepage", "page_start");
        // The city is read before refresh so that the first request uses it.
        if (getArguments() != null) {
            city = getArguments().getParcelable("CITY_INFO");
        }
        refresh();
        return rootView;
    }

    public void refresh() {
        // With no city, selectCity posts nothing, so the loading view appears without a request.
        showLoading(rootView);
        selectCity(city);
    }

    private void bindViews(View root) {
        scrollThreshold = UIUtil.INSTANCE.dipToPixels(148.0F);
        scrollView = (ObservableScrollView) root.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(this);
        titleBarLayout = (HomeTitleBarLayout) root.findViewById(R.id.title_bar_layout);
        titleBarLayout.setOnTitleBarCallBack(new HomeTitleBarListener(this));
        // Passing the threshold as the position sets the title bar as if already scrolled to the
        // threshold. onScrollChanged2 makes the same call with the real offset.
        titleBarLayout.updateAlphaOnScroll(scrollThreshold, scrollThreshold);
        header = (HomeHeader) root.findViewById(R.id.home_header);
        header.setOnHomeHeaderListener(new HomeHeaderListener(this));
        knowledgeLayout = (FundKnowledgeLayout) root.findViewById(R.id.home_fund_knowledge);
        knowledgeLayout.setFundKnowledgeCallback(new FundKnowledgeListener(this));
        recommendLayout = (HotRecommendLayout) root.findViewById(R.id.home_hot_rec);
        recommendLayout.setOnRecommendClickListener(new HotRecommendListener(this));
        hotActionLayout = (HotActionLayout) root.findViewById(R.id.home_hot_action);
        hotActionLayout.setOnActionClickListener(new HotActionListener(this));

    }


    void requestPhoneList(boolean isRefresh) {
        showLoadingDialog();
        // isRefresh is sent as the boolean_is_need_phone_list flag.
        ActionEventBus.getInstance().postAction(HomeActions.class, HomeActions.ACTION_REQUEST_POST_LOAN_DATA, "boolean_is_need_phone_list", isRefresh);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each fragment owns its own handler, which is released again in onDestroy.
        dataLoader = new HomeHandler();
        dataLoader.addListener(dataCallback);
    }

    /**
     * MainActivity's name for refreshIfFailed, called when the home tab shows again.
     */
    public void onTabShown() {
        refreshIfFailed();
    }

    /**
     * MainActivity's name for refresh.
     */
    public void refreshData() {
        refresh();
    }

    public void refreshIfFailed() {
        // A null value, before any reply has arrived, also triggers a refresh.
        if (homePageData == null || homePageData.isFailed) {
            refresh();
        }
    }

    @Override
    public void onDestroy() {
        if (dataLoader != null) {
            dataLoader.addListener(null);
            dataLoader.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onScrollChanged2(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Only the vertical offset is used.
        titleBarLayout.updateAlphaOnScroll(y, scrollThreshold);
    }

    public void setCity(Cities.City city) {
        // Stores the city without saving it or posting a request; the next refresh uses it.
        this.city = city;
    }

    public void selectCity(Cities.City city) {
        if (city != null) {
            this.city = city;
            // Saved as the name and the id joined by an underscore. For example, name A and id 101
            // give A_101, and the id is also saved alone.
            PreferenceUtil.putString("SELECT_CITY_INFO", city.name + "_" + city.id);
            PreferenceUtil.putString("selectcityid", city.id);
            titleBarLayout.setCityName(city.name);
            ActionEventBus.getInstance().postAction(HomeActions.class, HomeActions.ACTION_REQUEST_HOME_DATA, "string_city_id", this.city.id);
        }
    }


}
