/*
 * One countdown tick: updates the view's shared fields and redraws it.
 */
package com.bravirel.app.cc_fund.views.account;

class CountDownTickRunnable implements Runnable {
    final CountDownView view;

    CountDownTickRunnable(CountDownView view) {
        this.view = view;
    }

    @Override
    public void run() {
        // At zero or below the timer stops, the sweep fills the full width and the end text is
        // chosen. The reverse flag is cleared here, so it affects only one finish.
        if (view.secondsLeft <= 0) {
            view.running = false;
            view.sweepWidth = view.viewWidth;
            if (view.reverse) {
                view.reverse = false;
                view.currentText = view.countDownText;
            } else {
                view.currentText = view.countDownAgainText;
            }
            view.invalidate();
            return;
        }
        // Starting from 3, the ticks show 2, 1 and 0, and the run after 0 takes the end branch
        // above.
        if (view.running) {
            view.secondsLeft -= 1;
            view.currentText = view.secondsLeft + "";
            view.invalidate();
            view.scheduleTick();
        }
    }
}
