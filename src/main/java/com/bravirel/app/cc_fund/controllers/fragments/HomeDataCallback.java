package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.cc_fund.domain.Cities;
import com.bravirel.app.cc_fund.domain.CityInfo;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.cc_fund.domain.TjyLoanData;
import com.bravirel.app.cc_fund.handler.HomeHandler;

/**
 * Home Page回调
 *
 */
class HomeDataCallback implements HomeHandler.HomeListener {
    final HomeFragment homeFragment;

    HomeDataCallback(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onCityInfo(CityInfo cityInfo) {
        if(cityInfo != null && cityInfo.city_info != null) {
            Cities.City city = new Cities.City();
            city.name = cityInfo.city_info.name;
            city.id = cityInfo.city_info.id;
            homeFragment.selectCity(city);
        }
    }

    @Override
    public void onHomePageData(HomePageData data) {
        // Loading is hidden even for null data, so a failed load does not leave the spinner up.
        homeFragment.hideLoading();
        if(data != null) {
            homeFragment.homePageData = data;
            // The server reports the session as invalid with login_status "0". The local session
            // is logged out only if it still thinks it is logged in.
            if("0".equals(data.login_status) && UserSession.getInstance().isLogin()) {
                UserSession.getInstance().logout();    // session无效，执行注销
            }
            UserSession.getInstance().setAccountId(data.account_id);
            // The title bar is updated from the current scroll position before the sections rebind
            // with the new data.
            homeFragment.titleBarLayout.updateScroll(homeFragment.scrollView.getScrollY(), homeFragment.scrollThreshold);
            homeFragment.titleBarLayout.setRedPointVisible(data.is_question_red);
            homeFragment.header.bindData(data);
            homeFragment.knowledgeLayout.bindData(data);
            homeFragment.recommendLayout.bindData(data);
            homeFragment.hotActionLayout.bindData(data);
        }
    }

    @Override
    public void onTjyLoanData(TjyLoanData loan) {
        if(homeFragment.getActivity() != null) {
            homeFragment.getActivity().runOnUiThread(new LoanResultRunnable(HomeDataCallback.this, loan));
        }
    }
}
