/*
 * A Runnable that shows the given text in a long toast through the service's application context;
 * it neither dismisses nor restarts anything itself.
 */
package com.bravirel.app.common.tinker;

import android.widget.Toast;

/**
 * Shows the hotfix's update text before a forced restart.
 */
class UpdateNoticeTask implements Runnable {
    final TinkerResultService service;
    final String text;

    UpdateNoticeTask(TinkerResultService service, String text) {
        this.service = service;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(service.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
