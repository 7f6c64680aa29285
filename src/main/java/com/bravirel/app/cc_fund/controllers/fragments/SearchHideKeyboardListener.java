package com.bravirel.app.cc_fund.controllers.fragments;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 隐藏键盘
 *
 */
class SearchHideKeyboardListener implements View.OnClickListener {
    final KnowledgeSearchFragment fragment;
    SearchHideKeyboardListener (KnowledgeSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) fragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(fragment.emptyLayout.getWindowToken(), 0);
    }
}
