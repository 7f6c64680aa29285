package com.bravirel.app.common.ui.view;

/**
 * Tells the wheel's listener which item it settled on.
 */
class LoopSelectRunnable implements Runnable {
    final LoopView view;

    LoopSelectRunnable(LoopView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.listener != null) {
            view.listener.onItemSelected(view.getSelectedItem());
        }
    }
}
