/*
 * Shows the welcome background image held still in a zoomed and shifted pose. The pose is scale
 * 1.5 times the fitted scale, 67dp down and 134dp left, the same end values that
 * BackgroundImageView animates to.
 */
package com.bravirel.app.cc_fund.views.login;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.utils.UIUtil;

public class BgImageView extends ImageView {
    public BgImageView(Context context) {
        this(context, null);
    }

    public BgImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BgImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundImage();
    }


    private void setBackgroundImage(){
        setImageResource(R.drawable.img_welcome_bg);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image's width and height are read here; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.img_welcome_bg, options);

        // Divides the view height by the image height after the image is scaled to the view width.
        // For example, a 1080x1920 view and a 720x1600 image give 1080/720*1600 = 2400, so
        // basicScale = 1920/2400 = 0.8.
        float basicScale = h / ((float)w / options.outWidth * options.outHeight);
        setScaleX(basicScale);
        setScaleY(basicScale);

        applyScale(basicScale);
    }

    /**
     * Values are converted from dp to pixels through UIUtil, so the offset is the same physical
     * size on every screen density.
     */
    private void applyScale(float basicScale){
        setScaleX(1.5f * basicScale);
        setScaleY(1.5f * basicScale);
        setTranslationY(UIUtil.INSTANCE.dipToPixels(67f));
        setTranslationX(-UIUtil.INSTANCE.dipToPixels(134f));
    }
}
