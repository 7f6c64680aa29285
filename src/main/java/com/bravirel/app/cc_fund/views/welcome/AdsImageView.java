/*
 * Image view that shows a splash ad saved as a local file. show picks a path by screen_type: for
 * "1" it sets the file as a static image and posts DelayedFinishTask to call the finish listener
 * after adsInfo.getSecond() milliseconds. Any other value builds a Fresco controller that
 * auto-plays animations and gives load events to AdsImageLoadListener, with no timer posted here.
 * Detaching cancels a pending finish task.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.bravirel.app.cc_fund.domain.AdsInfo;
import com.bravirel.app.common.ui.view.RongImageView;

public class AdsImageView extends RongImageView {

    DelayedFinishTask dismissTask;

    public AdsImageView(Context context) {
        this(context, null);
    }

    public AdsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {

    }

    public void show(AdsInfo adsInfo, OnAdsFinishedListener listener) {
        setVisibility(View.VISIBLE);
        // The saved path is made into a file URI so both the static and the Fresco branch can load
        // it from disk.
        Uri filePath = Uri.parse("file://" + adsInfo.fileSavePath);
        if ("1".equals(adsInfo.screen_type)) {
            setImageURI(filePath);
            dismissTask = new DelayedFinishTask(listener);
            // The task is kept in a field so onDetachedFromWindow can cancel it.
            postDelayed(dismissTask, adsInfo.getSecond());
        } else {
            setController(((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setAutoPlayAnimations(true)).setUri(filePath).setControllerListener(new AdsImageLoadListener(this, adsInfo, listener))).build());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here keeps the finish listener from running after the view has left the
        // window.
        removeCallbacks(dismissTask);
        dismissTask = null;
    }

    public interface OnAdsFinishedListener {
        void onFinished();
    }

    static class DelayedFinishTask implements Runnable {

        private OnAdsFinishedListener listener;

        public DelayedFinishTask(OnAdsFinishedListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            // A null listener makes the delayed run a no-op.
            if (listener != null) {
                listener.onFinished();
            }
        }
    }
}
