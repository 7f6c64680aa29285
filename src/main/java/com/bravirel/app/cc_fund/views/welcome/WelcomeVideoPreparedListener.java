/*
 * On prepare, attaches the info listener that clears the placeholder background, and sets the
 * welcome video to loop so it plays until paused or stopped.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.media.MediaPlayer;

class WelcomeVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final WelcomeVideoView view;

    WelcomeVideoPreparedListener(WelcomeVideoView welcomeVideoView) {
        view = welcomeVideoView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnInfoListener(new WelcomeVideoInfoListener(this));
        mediaPlayer.setLooping(true);
    }
}
