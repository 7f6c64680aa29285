/*
 * When run, starts the popup layout's slide-out animator, so the slide-out can be posted to run
 * later.
 */
package com.bravirel.app.cc_fund.views.fund_result;

class PopupAnimationRunner implements Runnable {
    final ResultPopupLayout popupLayout;

    PopupAnimationRunner(ResultPopupLayout layout) {
        this.popupLayout = layout;
    }

    @Override
    public void run() {
        this.popupLayout.slideOutAnimator.start();
    }
}
