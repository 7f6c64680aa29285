package com.bravirel.app.cc_fund.controllers.fragments;

import android.view.View;

import com.bravirel.android.log.RLog;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceUtil;
import com.bravirel.app.cc_fund.controllers.activity.CreditCardDetailActivity;
import com.bravirel.app.cc_fund.controllers.activity.LoginActivity;
import com.bravirel.app.cc_fund.domain.HomePageData;
import com.bravirel.app.cc_fund.domain.RightsData;
import com.bravirel.app.cc_fund.views.home.HotRecommendLayout;
import com.bravirel.app.cc_fund.views.rights.LoanPerDialog;

/**
 * 热门推荐Click Listener
 *
 */

class HotRecommendListener implements HotRecommendLayout.RecommendClickCallback {
    final HomeFragment homeFragment;
    HotRecommendListener (HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public void onRecommendClick(HomePageData.RecommendItem item, View avatar) {
        if(item == null) {
            return;
        }
        if(item.creditRecommend != null) {
            HomePageData.CreditRecommend credit = item.creditRecommend;
            RLog.statKeyValues("fund_homepage", "fund_homepage_hotcard", "card_id_md5", credit.card_id_md5);

            CreditCardDetailActivity.start(homeFragment.getActivity(), avatar,
                    new RightsData.CreditItem(credit.img_url, credit.card_name, credit.card_id_md5), true);
        } else if (item.loanRecommend != null) {
            // Loan recommendations need login. Without it only the login screen opens, with
            // request code 102, and this click does nothing more.
            if (!UserSession.getInstance().isLogin()) {
                LoginActivity.startForResult(homeFragment.getActivity(), 102);
                return;
            }
            HomePageData.LoanRecommend loan = item.loanRecommend;
            RLog.statKeyValues("fund_homepage", "fund_homepage_hotloan");
            // The permission dialog appears only while the preference is unset (default true). The
            // flag is cleared after the first showing, so later clicks go straight to
            // requestPhoneList.
            if(PreferenceUtil.getBooleanOrDefault("is_show_permission_dialog", true)) {
                // The dialog is built once and kept on the fragment, so tips from the first loan
                // item stay even when a later item is clicked.
                if(homeFragment.rightsLayout == null) {
                    homeFragment.rightsLayout = (new LoanPerDialog(homeFragment.getContext())).setTip1(loan.tips1).setTip2(loan.tips2)
                            .setTip3(loan.tips3).setNextText("我知道了").setNextClickListener(new AlertOkClickListener(HotRecommendListener.this));
                }
                if(homeFragment.rightsLayout != null) {
                    homeFragment.rightsLayout.show();
                }
                PreferenceUtil.putBoolean("is_show_permission_dialog", false);
            } else {
                // On the dialog path the phone list is requested by the dialog's button instead.
                // Here it is needed only when is_need_phone_list is "1".
                homeFragment.requestPhoneList("1".equals(loan.is_need_phone_list));
            }
        }
    }


}
