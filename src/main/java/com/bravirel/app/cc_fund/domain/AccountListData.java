/*
 * Holds the bound-account list and the texts of a yes/no confirmation as plain public fields,
 * delivered by event to AccountManagerActivity's onAccountListData.
 */
package com.bravirel.app.cc_fund.domain;

import java.util.List;

/**
 * 已绑定账户列表
 */
public class AccountListData {
    public List<AccountItem> account;
    public Tips tips;
    public static class Tips{
        public String confirm_title;
        public String confirm_tips;
        public String yes;
        public String no;
    }


    public static class AccountItem {
        public String desc;
        public String account_id;
        public String real_name;
    }
}
