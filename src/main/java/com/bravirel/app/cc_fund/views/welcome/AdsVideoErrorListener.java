/*
 * Treats any ad video playback error as the end of the ad and reports it to the finish callback if
 * one exists.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.media.MediaPlayer;

class AdsVideoErrorListener implements MediaPlayer.OnErrorListener {
    final AdsVideoView view;
    final AdsVideoView.OnVideoFinishedListener callback;

    AdsVideoErrorListener(AdsVideoView adsVideoView,
            AdsVideoView.OnVideoFinishedListener onVideoFinishedListener) {
        view = adsVideoView;
        callback = onVideoFinishedListener;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (callback != null) {
            callback.onFinished();
        }
        // Returning true marks the error handled, so MediaPlayer does not go on to call its
        // completion listener and fire the callback again.
        return true;
    }
}
