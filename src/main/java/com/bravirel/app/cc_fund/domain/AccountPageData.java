/*
 * Holds the account page's string fields, all null until assigned; the only constructor sets
 * isFailed, and AccountFragment receives the object by event.
 */
package com.bravirel.app.cc_fund.domain;

public class AccountPageData {
    public String question_red_num; //问题咨询
    public String show_mine_loan;//是否展示我的借款
    public String mine_loan_h5_url;//我的借款入口链接
    public String help_center_url;//帮助中心入口链接
    public String mobile;//客服电话
    public boolean isFailed = false;

    public AccountPageData(boolean isFailed) {
        this.isFailed = isFailed;
    }
}
