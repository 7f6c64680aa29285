/*
 * Updates the website login screen as the user moves between login form pages. It logs the title
 * of the newly selected page and shows that page's hint in the tip view. Titles and hints are
 * parallel lists indexed by page position.
 */
package com.bravirel.app.cc_fund.controllers.activity;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.bravirel.android.log.RLog;

import java.util.List;

class LoginFormPageChangeListener implements ViewPager.OnPageChangeListener {
    final FundLoginActivity.WebsiteLoginPresenter parent;
    final List titles;
    final List hints;

    LoginFormPageChangeListener(FundLoginActivity.WebsiteLoginPresenter parent, List titles, List hints) {
        this.parent = parent;
        this.titles = titles;
        this.hints = hints;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Each size check guards its own list: a missing title only skips logging, and a missing
        // hint leaves the tip view as it was.
        if (titles.size() > position) {
            RLog.statKeyValues("fund_form", "fund_form_switch", "type", (String) titles.get(position));
        }
        if (hints.size() > position) {
            String hint = (String) hints.get(position);
            // A null or empty hint hides the tip view instead of showing blank text.
            if (TextUtils.isEmpty(hint)) {
                parent.tipView.setVisibility(View.GONE);
            } else {
                parent.tipView.setVisibility(View.VISIBLE);
                parent.tipView.setText(hint);
            }
        }
    }
}
