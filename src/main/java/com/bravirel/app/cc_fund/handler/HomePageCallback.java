package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

/**
 * A failed load reports HomePageData(true), which the home page reloads on its next showing.
 */
class HomePageCallback extends HttpResponseHandler<HomePageData> {
    final HomeHandler handler;

    HomePageCallback(HomeHandler homeHandler) {
        this.handler = homeHandler;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        if (handler.listener != null) {
            handler.listener.onHomePageData(new HomePageData(true));
        }
    }

    @Override
    public void onSuccess(HomePageData data) throws Exception {
        if (handler.listener != null) {
            handler.listener.onHomePageData(data != null ? data : new HomePageData(true));
        }
    }
}
