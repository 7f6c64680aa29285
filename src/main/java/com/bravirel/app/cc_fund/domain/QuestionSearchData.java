/*
 * Search results reuse QuestionListData.Question for ask_list, alongside tips, tip phone numbers
 * and a keyword list.
 */
package com.bravirel.app.cc_fund.domain;

import java.util.List;

public class QuestionSearchData {
    public String is_last_page;
    public List<QuestionListData.Question> ask_list;
    public String tips_title;
    public List<String> tips_tel;
    public String tips_content;
    public List<String> keyword_list;
}
