/*
 * A page of question items; is_last_page is a string, while isHiding is a boolean that defaults to
 * false.
 */
package com.bravirel.app.cc_fund.domain;

import java.util.List;

public class MyQuestionData {
    public List<QuestionItem> list;
    public String is_last_page;

    public static class QuestionItem{
        public String id;
        public String title;
        public String content;
        public String pubdate;
        public String status;
        public boolean isHiding;//是否隐藏内容
    }
}
