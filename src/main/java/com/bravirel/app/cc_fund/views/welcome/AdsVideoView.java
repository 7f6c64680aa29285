/*
 * Video view that plays a splash ad from a saved file and fills whatever size its parent offers.
 * play wires completion, error and prepared listeners and starts playback. pauseAndSave and
 * resumeFromSaved keep the position across a pause, and stopAndHide ends playback; all three
 * return at once when the view is GONE.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.bravirel.app.cc_fund.domain.AdsInfo;

public class AdsVideoView extends VideoView {

    private int savedPosition = -1;

    public AdsVideoView(Context context) {
        this(context, null);
    }

    public AdsVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    }

    public void play(AdsInfo adsInfo, OnVideoFinishedListener listener) {
        setOnCompletionListener(new AdsVideoCompletionListener(this, listener));
        setOnErrorListener(new AdsVideoErrorListener(this, listener));
        setOnPreparedListener(new AdsVideoPreparedListener(this));
        setVideoPath(adsInfo.fileSavePath);
        start();
        setVisibility(VISIBLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measurement is replaced with the full spec sizes, so the view takes the offered
        // size instead of the video's aspect ratio.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public interface OnVideoFinishedListener {
        void onFinished();
    }

    public void pauseAndSave() {
        if (getVisibility() == GONE) {
            return;
        }
        if (isPlaying()) {
            pause();
            // The position is saved only while playing, so pausing again while paused keeps the
            // earlier saved value.
            savedPosition = getCurrentPosition();
        }
    }

    public void resumeFromSaved() {
        if (getVisibility() == GONE) {
            return;
        }
        // Only a position above zero is restored; -1 means nothing saved and is set again after
        // resuming, so a second resume does nothing.
        if (savedPosition > 0) {
            seekTo(savedPosition);
            start();
            savedPosition = -1;
        }
    }

    public void stopAndHide() {
        if (getVisibility() == GONE) {
            return;
        }
        stopPlayback();
        setVisibility(GONE);
    }
}
