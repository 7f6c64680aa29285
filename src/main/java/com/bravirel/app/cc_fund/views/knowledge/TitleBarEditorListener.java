/*
 * Handles the soft keyboard's action key for the title bar's search field. It hides the keyboard
 * when the search action is pressed.
 */
package com.bravirel.app.cc_fund.views.knowledge;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class TitleBarEditorListener implements TextView.OnEditorActionListener {
    final KnowTitleBar titleBar;

    TitleBarEditorListener(KnowTitleBar bar) {
        titleBar = bar;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled, and other actions pass through untouched. The query
        // itself is not read or sent from here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) titleBar.searchEdit.getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(titleBar.searchEdit.getWindowToken(), 0);
        }
        // Returning false leaves the event unconsumed, so the default editor handling still runs.
        return false;
    }
}
