/*
 * Holds a list of per-account status entries, received by CrawlerStatePollService through its
 * onCheckCrawlerStatus subscriber method.
 */
package com.bravirel.app.cc_fund.domain;

import java.util.List;

public class CheckCrawlerStatus {

    public List<AccountStatus> list;

    public static class AccountStatus{
        public String account_id;
        public String desc;
        public String complete;
    }

}
