package com.bravirel.app.common.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按尺寸采样解码图片
 */
public class BitmapDecoder {

    /**
     * Decodes a resource with the largest power-of-two sample size that keeps both sides at
     * least reqWidth x reqHeight, e.g. 2000x1000 into 400x400 decodes at 1/2 (1000x500).
     */
    public static Bitmap decodeSampledResourceBounds(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
