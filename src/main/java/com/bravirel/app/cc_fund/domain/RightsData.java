/*
 * Holds the parsed reply of the rights tab as plain public fields named as in the JSON. Nested
 * classes model the top recommendations, the credit categories with their cards, loans, special
 * loans and the finance product. Only CreditItem is Serializable, which lets
 * CreditCardDetailActivity pass it as an Intent extra.
 */
package com.bravirel.app.cc_fund.domain;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of appv20/creditright: the rights tab (top recommendations, chosen cards and loans,
 * special loans, finance). isFailed is set on the client when the request failed.
 */
@SuppressWarnings("all")
public class RightsData {
    public boolean isFailed;

    public String query_status;
    public String top_title;
    public String top_content;
    public String top_nq_title;
    public String top_nq_tips1;
    public String top_nq_tips2;
    public String top_nq_button_title;
    public String choice_credit_title;
    public String choice_loan_title;
    public List<TopRecommend> top_recmd_list;
    public List<ChoiceCreditInfo> choice_credit_list;
    public List<LoanItem> choice_loan_list;
    public List<SpecLoan> spec_loan_list;
    public Licai licai;
    /**
     * Despite its name, this field holds a single SpecLoan object, not a list.
     */
    public SpecLoan tjy_loan_list;

    /**
     * type "card" or "ztc"; isInitLoadingState is set on the client.
     */
    public static class TopRecommend {
        public boolean isInitLoadingState;
        public String type;
        public String img_url;
        public String card_name;
        public String card_id_md5;
        public String desc1;
        public String desc2;
        public String tips1;
        public String tips2;
        public String tips3;
        public String loan_name;
        public String loan_title;
        public String limit;
        public String loan_tips;
        public String loan_desc;
    }

    public static class ChoiceCreditInfo {
        public String category;
        public String category_desc;
        /**
         * Each category carries its own list of cards, and each card can open the detail screen.
         */
        public List<CreditItem> list;
    }

    /**
     * CreditCardDetailActivity reads card_name and card_id_md5 from this item before any detail
     * reply arrives, and logs the id.
     */
    public static class CreditItem implements Serializable {
        public String img_url;
        public String card_name;
        public String card_id_md5;
        public String desc1;
        public List<String> card_property;

        public CreditItem() {
        }

        /**
         * Fills only the image, the name and the id; desc1 and card_property stay null.
         */
        public CreditItem(String img_url, String card_name, String card_id_md5) {
            this.img_url = img_url;
            this.card_name = card_name;
            this.card_id_md5 = card_id_md5;
        }
    }

    public static class LoanItem {
        public String limit;
        public String loan_title;
        public String loan_h5_link;
        public List<String> loan_desc;
    }

    /**
     * type "tjy" or "ztc"; is_need_phone_list "1" = send the contacts along.
     */
    public static class SpecLoan {
        public String type;
        public String tips1;
        public String tips2;
        public String tips3;
        public String is_need_phone_list;
        public String loan_name;
        public String loan_title;
        public String limit;
        public String loan_tips;
        public String loan_desc;
        public String view_title;
    }

    public static class Licai {
        public String title;
        /**
         * A single product, not a list.
         */
        public FinanceProduct product;
    }

    public static class FinanceProduct {
        public String company_logo;
        public String company_name;
        public String rate_range;
        public String invest_title;
        public String bank_title;
        public String company_link;
    }
}
