/*
 * Once the ad video is prepared, attaches an info listener that removes the view's placeholder
 * background when the first frame appears.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.media.MediaPlayer;

class AdsVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final AdsVideoView view;

    AdsVideoPreparedListener(AdsVideoView adsVideoView) {
        view = adsVideoView;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setOnInfoListener(new AdsVideoInfoListener(this));
    }
}
