/*
 * Home page payload: a header, activity banners, special items, question navigation tabs and
 * credit-card and loan recommendations, each a small nested holder of string fields. isFailed is
 * set only through the single constructor, and RecommendItem wraps one recommendation of either
 * kind for use where both kinds may appear.
 */
package com.bravirel.app.cc_fund.domain;

import java.util.List;

public class HomePageData {
    public String head_title;
    public List<Action> activity_list;

    public static class Action {
        public String img_url;
        public String url;
    }

    public String login_status;
    public String query_status;
    public String account_id;
    public String fund_balance;
    public String button_title;

    public String activity_zone_title;
    public List<SpecialItem> special_list;

    public String ask_zone_title;
    public List<TabNav> nav_list;

    public String is_question_red;//1=显示, 0=不显示

    public static class TabNav {
        public String img_url;
        public String title;
        public String content;
        public String jump_type;// 1代表理财产品类，2-代表其他
    }

    public static class SpecialItem {
        public String img_url;
        public String url;
        public String title;
        public String content;
    }

    public String recommend_credit_title;
    public List<CreditRecommend> recommend_credit_list;

    /**
     * Holds a single LoanRecommend object despite the _list suffix.
     */
    public LoanRecommend tjy_loan_list;

    /**
     * Identifies its card by card_id_md5, the same field that CardDetailData.Card carries.
     */
    public static class CreditRecommend {
        public String img_url;
        public String desc;
        public String card_id_md5;

        public String card_name;
        public List<String> card_property;
        public String estimate_title;
        public String estimate_content;
        public String speed_title;
        public String speed_content;
        public String query_title;
    }

    public static class LoanRecommend {
        public String loan_title;
        public String is_need_phone_list;
        public String limit_title;
        public String rate_title;
        public String speed_title;
        public String limit;
        public String rate_content;
        public String speed_content;
        public String tips1;
        public String tips2;
        public String tips3;
        public String query_title;
    }

    /**
     * Defaults to false, but the only constructor always overwrites it.
     */
    public boolean isFailed = false;

    public HomePageData(boolean isFailed) {
        this.isFailed = isFailed;
    }


    /**
     * Each constructor fills one field and leaves the other null, so a reader tells the kind apart
     * by which field is non-null.
     */
    public static class RecommendItem{
        public CreditRecommend creditRecommend;
        public LoanRecommend loanRecommend;

        public RecommendItem(LoanRecommend loanRecommend) {
            this.loanRecommend = loanRecommend;
        }

        public RecommendItem(CreditRecommend creditRecommend) {
            this.creditRecommend = creditRecommend;
        }
    }

}
