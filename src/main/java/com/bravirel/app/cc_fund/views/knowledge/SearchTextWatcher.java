package com.bravirel.app.cc_fund.views.knowledge;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the search text to the title bar's callback.
 */
class SearchTextWatcher implements TextWatcher {
    final KnowTitleBar titleBar;

    SearchTextWatcher(KnowTitleBar bar) {
        titleBar = bar;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (titleBar.callback != null) {
            titleBar.callback.onSearchText(s.toString());
        }
    }
}
