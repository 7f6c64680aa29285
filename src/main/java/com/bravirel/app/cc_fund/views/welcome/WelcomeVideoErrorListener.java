/*
 * Swallows every welcome video error by reporting it handled, so VideoView shows no error dialog
 * and reports no completion.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.media.MediaPlayer;

class WelcomeVideoErrorListener implements MediaPlayer.OnErrorListener {
    final WelcomeVideoView view;

    WelcomeVideoErrorListener(WelcomeVideoView welcomeVideoView) {
        view = welcomeVideoView;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        return true;
    }
}
