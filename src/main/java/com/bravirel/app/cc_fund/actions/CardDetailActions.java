/*
 * One request code for card data and its card id key.
 */
package com.bravirel.app.cc_fund.actions;

public interface CardDetailActions {
    int ACTION_REQUEST_CARD_DATA = 1;

    String KEY_STRING_CARD_ID_MD5 = "string_card_id_md5";
}
