/*
 * A click listener that hides its owning SelectorLayout whenever the view it is attached to is
 * tapped.
 */
package com.bravirel.app.cc_fund.views.fund_login;

import android.view.View;

class SelectorCloseListener implements View.OnClickListener {
    final  SelectorLayout owner;
    SelectorCloseListener(SelectorLayout selectorLayout) {
        owner = selectorLayout;
    }

    @Override
    public void onClick(View v) {
        owner.hide();
    }
}
