/*
 * Forwards clicks on RightsHeader's action button to the header's callback, read at click time;
 * nothing happens while no callback is set.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.view.View;

class HeaderActionListener implements View.OnClickListener {
    final RightsHeader header;

    HeaderActionListener(RightsHeader header) {
        this.header = header;
    }

    @Override
    public void onClick(View v) {
        if(header.callback != null){
            header.callback.onActionClick();
        }
    }
}
