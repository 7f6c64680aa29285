/*
 * On click, tells the popup layout's callback that showing has finished; if no callback is set,
 * the click does nothing.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.view.View;

class PopupCloseListener implements View.OnClickListener {
    final ResultPopupLayout popupLayout;

    PopupCloseListener(ResultPopupLayout layout) {
        this.popupLayout = layout;
    }

    @Override
    public void onClick(View view) {
        if (this.popupLayout.callback != null) {
            this.popupLayout.callback.onShowFinished();
        }
    }
}
