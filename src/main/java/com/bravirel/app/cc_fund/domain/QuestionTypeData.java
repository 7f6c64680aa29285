package com.bravirel.app.cc_fund.domain;

import java.util.List;

/**
 * Reply of appv16/questioncategory: the question types a user can ask under.
 */
@SuppressWarnings("all")
public class QuestionTypeData {
    public String title;
    public List<QuestionType> list;

    public static class QuestionType {
        public String icon_type;
        public String title;
    }
}
