/*
 * Holds the is_delete flag and msg as strings, delivered by event to MyQuestionsActivity.
 */
package com.bravirel.app.cc_fund.domain;

public class QuestionDeleteData {
    public String is_delete;
    public String msg;
}
