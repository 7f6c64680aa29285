/*
 * Forwards the end of ad video playback to the finish callback when one was supplied; with a null
 * callback, completion passes unnoticed.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.media.MediaPlayer;

class AdsVideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final AdsVideoView view;
    final AdsVideoView.OnVideoFinishedListener callback;

    AdsVideoCompletionListener(AdsVideoView adsVideoView,
            AdsVideoView.OnVideoFinishedListener onVideoFinishedListener) {
        view = adsVideoView;
        callback = onVideoFinishedListener;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
