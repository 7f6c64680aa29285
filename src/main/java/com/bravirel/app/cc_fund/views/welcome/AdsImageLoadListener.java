package com.bravirel.app.cc_fund.views.welcome;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.e;
import com.facebook.fresco.animation.c.a_2;
import com.facebook.imagepipeline.f.f;
import com.bravirel.app.cc_fund.domain.AdsInfo;

/**
 * When the image loads, this schedules the finish callback. When loading fails, it finishes at
 * once.
 */
class AdsImageLoadListener extends e<f> {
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
    public void a(String id, f image, Animatable animatable) {
        super.a(id, image, animatable);
        // Animated images use their own duration, others the configured display time
        long duration = animatable != null && (animatable instanceof a_2) ? ((a_2) animatable).f()
                : info.getSecond();
        view.dismissTask = new AdsImageView.DelayedFinishTask(callback);
        // The delay is in milliseconds, because that is what postDelayed expects.
        view.postDelayed(view.dismissTask, duration);
    }

    @Override
    public void b(String id, Throwable throwable) {
        super.b(id, throwable);
        // If the callback is null, a failed load ends without any report.
        if (callback != null) {
            callback.onFinished();
        }
    }
}
