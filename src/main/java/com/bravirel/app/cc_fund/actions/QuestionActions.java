/*
 * Four request codes for listing, submitting, categorizing and deleting questions, with string
 * keys for a question's page index, content, type and id.
 */
package com.bravirel.app.cc_fund.actions;

public interface QuestionActions {
    int ACTION_REQUEST_MY_QUESTION = 1;
    int ACTION_REQUEST_QUESTION_SUBMIT = 2;
    int ACTION_REQUEST_QUESTION_CATEGORY = 3;
    int ACTION_REQUEST_QUESTION_DELETE = 4;

    String KEY_STRING_QUESTION_PAGE_INDEX = "string_question_page_index";
    String KEY_STRING_QUESTION_CONTENT = "string_question_content";
    String KEY_STRING_QUESTION_TYPE = "string_question_type";
    String KEY_STRING_QUESTION_ID = "string_question_id";
}
