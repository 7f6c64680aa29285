/*
 * Loads the packaged welcome video into a VideoView on construction and offers show, pause, resume
 * and hide calls guarded by visibility. pauseVideo saves the playback position, and resumeVideo
 * seeks back to it and clears it.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

public class WelcomeVideoView extends VideoView {

    private int savedPosition = -1;

    public WelcomeVideoView(Context context) {
        this(context, null);
    }

    public WelcomeVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupPlayer(context);
    }

    private void setupPlayer(Context context) {
        setOnPreparedListener(new WelcomeVideoPreparedListener(this));
        setOnErrorListener(new WelcomeVideoErrorListener(this));
        // Points the player at the raw resource video_welcome; seekTo(1) then moves it to the
        // first millisecond.
        setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/raw/" + "video_welcome"));
        seekTo(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures normally, then overrides the result with the full size the parent offers,
        // ignoring the video's aspect ratio.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    public void showVideo() {
        setVisibility(View.VISIBLE);
        start();
    }

    public void pauseVideo() {
        if (getVisibility() != View.GONE && isPlaying()) {
            pause();
            savedPosition = getCurrentPosition();
        }
    }

    public void resumeVideo() {
        // A saved position of 0, or the initial -1, counts as nothing to resume.
        if (getVisibility() != View.GONE && savedPosition > 0) {
            seekTo(savedPosition);
            start();
            savedPosition = -1;
        }
    }

    /**
     * Once the view is GONE, pauseVideo and resumeVideo do nothing, because both check visibility.
     */
    public void hideVideo() {
        if (getVisibility() != View.GONE) {
            stopPlayback();
            setVisibility(View.GONE);
        }
    }

}
