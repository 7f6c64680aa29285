/*
 * Two request codes, data and search, with string keys for type, page, an init flag and a keyword.
 */
package com.bravirel.app.cc_fund.actions;

public interface KnowledgeActions {
    int ACTION_REQUEST_KNOWLEDGE_DATA = 1;
    int ACTION_REQUEST_KNOWLEDGE_SEARCH = 2;

    String KEY_STRING_TYPE = "string_type";
    String KEY_STRING_PAGE = "string_page";
    String KEY_STRING_IS_INIT = "string_is_init";
    String KEY_STRING_KEYWORD="string_key_word";
}
