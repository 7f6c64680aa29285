/*
 * Fund query result: user details, a summary, monthly analysis points and grouped cash-flow items,
 * all held as server strings. FundPoint adds parsing helpers that return 0 or an empty string
 * instead of throwing. The only constructor takes errorMsg, and the object is delivered by event
 * to FundResultFragment's onFundResultDataUpdate.
 */
package com.bravirel.app.cc_fund.domain;

import android.text.TextUtils;

import java.util.List;

public class FundResultData {
    public String errorMsg;

    public User user;
    public FundSummary fundSummary;
    public FundAnalyze fundAnalyze;
    public List<Flow> all_flow;
    public String all_flow_title;
    public String crawler_status;

    public FundResultData(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public static class User {
        public String com_name;
        public String update_time;
        public String real_name;
        public String id_card;
        public String fund_status;
        public String balance;
    }

    public static class FundSummary {
        public String title;
        public String income;
        public String cost;
    }

    public static class FundAnalyze {
        public String title;
        public List<FundPoint> points;
        public String leak_title;
        public List<String> leak_list;

    }
    public static class FundPoint{
        /**
         * Starts at 0 and is set by neither constructor.
         */
        public float lastAmount=0;
        public String year;
        public String month;
        public String amount;

        public FundPoint(){

        }
        public FundPoint(String year, String month, String amount) {
            this.year = year;
            this.month = month;
            this.amount = amount;
        }

        /**
         * A null amount becomes "", so callers can show it without a null check.
         */
        public String getAmountString(){
            return amount==null?"":amount;
        }

        /**
         * Null or empty text gives 0 without parsing, "12.5" gives 12.5f, and unparsable text also
         * gives 0.
         */
        public float getAmount() {
            float amountF = 0;
            if (!TextUtils.isEmpty(amount)) {
                try {
                    amountF = Float.parseFloat(amount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return amountF;
        }

        /**
         * A null or unparsable year gives 0, so 0 can mean either a real 0 or bad input; getMonth
         * follows the same rule.
         */
        public int getYear() {
            int intYear = 0;
            try {
                intYear = Integer.parseInt(year);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return intYear;
        }

        public int getMonth() {
            int intMonth = 0;
            try {
                intMonth = Integer.parseInt(month);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return intMonth;
        }

        /**
         * Joins the raw strings, not the parsed ints: year "3" and month "07" give "3.07", and a
         * null part prints as "null".
         */
        public String getDate() {
            return year + "." + month;
        }
    }

    public static class Flow {
        public String name;
        public List<FundItem> list;
    }

    public static class FundItem {
        public String display_date;
        public String amount;
        public String type;//0=收入，-1，=支出
        public String summary;
        public String maxLengthDate;

    }


}
