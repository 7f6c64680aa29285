/*
 * Deferred step for CitySelectFragment's single-website branch of onWebsiteInfo. When run, it puts
 * the captured WebsiteInfo into the fragment's fund list.
 */
package com.bravirel.app.cc_fund.controllers.fragments;

import com.bravirel.app.cc_fund.domain.WebsiteInfo;

class WebsiteShowTask implements Runnable {
    final CitySelectFragment fragment;
    final WebsiteInfo websiteInfo;

    WebsiteShowTask(CitySelectFragment fragment, WebsiteInfo websiteInfo) {
        this.fragment = fragment;
        this.websiteInfo = websiteInfo;
    }

    @Override public void run() {
        fragment.fundList.setWebsiteInfo(websiteInfo);
    }
}
