/*
 * Describes the login rules for a fund site: a list of rules, each with error codes, help links
 * and a NextData step whose param entries describe input views and whose hidden entries carry
 * key/value pairs. Every nested type implements Serializable, so the whole tree can go through
 * Java serialization; any new field type added here must also be serializable, or writing the
 * object fails. The whole object is delivered on the main thread to
 * FundLoginActivity.WebsiteLoginPresenter, while a lone Rule is a separate event for
 * FundResultFragment.
 */
package com.bravirel.app.cc_fund.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundLoginData implements Serializable {

    public String multi_login_remark;
    public String can_login;

    public ArrayList<Rule> rules;

    public static class Rule implements Serializable {
        /**
         * Known errorCode values; errorCode is an int set by the only constructor, so code
         * creating a Rule must pass one, while the string fields stay null.
         */
        public static final int ACCOUNT_UNREGISTER = 501009;
        public static final int PASSWORD_ERROR = 208101;

        public int errorCode;
        public String id;
        public String title;
        public String top_msg;
        public String remark;
        public String account_id;
        public String status_id;
        public String can_register;
        public String original_register_url;
        public String can_find_password;
        public String original_password_url;
        public String notice_url;
        public String display_find_password;
        public String display_register;

        public String is_extra;
        public String updatecode;
        public NextData next;

        public Rule(int errorCode) {
            this.errorCode = errorCode;
        }
    }

    public static class NextData implements Serializable {
        public String method;
        public List<KVParam> hidden;
        public List<ViewInfo> param;

        /**
         * Builds a fresh HashMap on each call. A null hidden gives an empty map, and a repeated
         * key keeps the later entry, so [a=1, a=2] gives {a=2}.
         */
        public Map<String, String> getHiddenMap() {
            Map<String, String> map = new HashMap<>();
            if (hidden != null) {
                for (KVParam kvParam : hidden) {
                    map.put(kvParam.key, kvParam.value);
                }
            }
            return map;
        }
    }

    public static class KVParam implements Serializable {
        public String key;
        public String value;
    }

    public static class TipContent implements Serializable {
        public final static String PURE_TEXT_DIALOG = "1";
        public final static String IMG_TEXT_DIALOG = "2";
        public final static String REGISTER_TEXT_DIALOG = "3";
        public final static String FIND_PASSWORD_TEXT_DIALOG = "4";

        public String title;
        public String tip_type;
        public String text;
        public String pic_url;
        public String can_register;
        public String original_register_url;
        public String can_find_password;
        public String original_password_url;
    }

    public static class ViewInfo implements Serializable {
        public String type;
        public String key;
        public String title;
        public String hint;
        public String value;
        public String ruleId;
        public String cacheValue;
        public String detail_hint;
        public String is_show_tip;
        public TipContent tip_content;
        public String refresh_method;
        public List<KVParam> refresh_param;
        public String cityId;
        public List<ViewOptions> options;
        public RemindPic pic;

        /**
         * Works like getHiddenMap but over refresh_param: a null list gives an empty map, and a
         * repeated key keeps the last value.
         */
        public Map<String, String> getParamsMap() {
            Map<String, String> map = new HashMap<>();
            if (refresh_param != null) {
                for (KVParam kvParam : refresh_param) {
                    map.put(kvParam.key, kvParam.value);
                }
            }
            return map;
        }

        public static class RemindPic implements Serializable {
            public String url;
            public String detail_hint;
            public String name;
            public String remark;
        }
    }

    public static class ViewOptions implements Serializable {
        public String title;
        public String value;
    }


}
