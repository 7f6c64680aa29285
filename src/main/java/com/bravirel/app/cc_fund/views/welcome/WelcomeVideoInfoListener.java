/*
 * Clears the welcome video's placeholder background when frames start rendering. It reaches the
 * view through the prepared listener that created it.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.media.MediaPlayer;
import android.os.Build;

class WelcomeVideoInfoListener implements MediaPlayer.OnInfoListener {
    final WelcomeVideoPreparedListener preparedListener;

    WelcomeVideoInfoListener(WelcomeVideoPreparedListener welcomeVideoPreparedListener) {
        preparedListener = welcomeVideoPreparedListener;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // On API 16 and below the rendering-start event isn't reported, so the first info event of
        // any kind clears the background instead.
        if (Build.VERSION.SDK_INT > 16) {
            // 3: first video frame rendered, drop the placeholder background
            if (what == 3) {
                preparedListener.view.setBackgroundColor(0);
                preparedListener.view.setBackgroundResource(0);
            }
        } else {
            preparedListener.view.setBackgroundColor(0);
            preparedListener.view.setBackgroundResource(0);
        }
        // Every info event is reported as handled.
        return true;
    }
}
