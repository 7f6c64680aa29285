/*
 * Two test codes, create and remove, and keys for an id and text.
 */
package com.bravirel.app.cc_fund.actions;

public interface TestActions {
    int ACTION_TEST_CREATE = 1;
    int ACTION_TEST_REMOVE = 2;

    String KEY_ID = "key-id";
    String KEY_TEXT = "key-text";
}
