/*
 * Schedules the end of an ad image once the image pipeline has delivered it, or ends it at once
 * when loading fails. On success a DelayedFinishTask wrapping the callback is stored in the view's
 * dismissTask field and posted to the view. The finish signal therefore reaches the callback only
 * after the display time has passed.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.bravirel.app.cc_fund.domain.AdsInfo;

class AdsImageLoadListener extends BaseControllerListener<ImageInfo> {
    final AdsImageView view;
    final AdsInfo info;
    final AdsImageView.OnAdsFinishedListener callback;

    AdsImageLoadListener(AdsImageView adsImageView, AdsInfo adsInfo,
            AdsImageView.OnAdsFinishedListener onAdsFinishedListener) {
        view = adsImageView;
        info = adsInfo;
        callback = onAdsFinishedListener;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo image, Animatable animatable) {
        super.onFinalImageSet(id, image, animatable);
        // Animated images use their own duration, others the configured display time
        long duration = animatable != null && (animatable instanceof AnimatedDrawable2) ? ((AnimatedDrawable2) animatable).getLoopDurationMs()
                : info.getSecond();
        // Either delay goes to postDelayed unchanged, so it is read as milliseconds: one loop of
        // the animation, or info.getSecond() as given.
        view.dismissTask = new AdsImageView.DelayedFinishTask(callback);
        view.postDelayed(view.dismissTask, duration);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        // A failure skips the delay entirely; with a null callback nothing is reported.
        if (callback != null) {
            callback.onFinished();
        }
    }
}
