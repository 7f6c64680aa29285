/*
 * Shows the welcome background, decoded through BitmapDecoder at the screen width and height, and
 * drives its zoom-and-pan animation. onSizeChanged reads the image bounds and sets a base scale
 * that makes the image height fill the view. It then rebuilds both animators from that scale.
 * startAnimation plays the zoom and downward slide together, while setTranslationXProgress scrubs
 * the horizontal pan instead of playing it. Both public methods need onSizeChanged to have run
 * first, since the animators are created there.
 */
package com.bravirel.app.cc_fund.views.welcome;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.utils.BitmapDecoder;
import com.bravirel.app.common.utils.UIUtil;

public class BackgroundImageView extends ImageView {

    /**
     * Length in milliseconds of both the zoom set and the pan. It also maps a 0..1 progress to a
     * play time.
     */
    private static final int ANIMATION_DURATION = 1360;

    private AnimatorSet animatorSet;
    private ObjectAnimator translationXAnimator;

    public BackgroundImageView(Context context) {
        this(context, null);
    }

    public BackgroundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBackground();
    }


    private void initBackground(){
        Bitmap bitmap = BitmapDecoder.decodeSampledResourceBounds(getResources(), R.drawable.img_welcome_bg, UIUtil.INSTANCE.getScreenWidth(), UIUtil.INSTANCE.getScreenHeight());
        setImageBitmap(bitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.img_welcome_bg, options);

        // w / outWidth * outHeight is the image height once the image is scaled to the view width.
        // Dividing h by it gives the scale at which that height fills the view.
        float basicScale = h / ((float)w / options.outWidth * options.outHeight);
        setScaleX(basicScale);
        setScaleY(basicScale);

        setupAnimators(basicScale);
    }

    private void setupAnimators(float basicScale){
        // A fresh set is built on every size change, so the animation always starts from the
        // current basicScale.
        animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);

        // Over 1360 ms, the scale grows from basicScale to 1.5 times it while the view slides down
        // 67dp.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", new float[]{1f * basicScale, 1.5f * basicScale}),
                ObjectAnimator.ofFloat(this, "scaleY", new float[]{1f * basicScale, 1.5f * basicScale}),
                ObjectAnimator.ofFloat(this, "translationY", new float[]{0f, UIUtil.INSTANCE.dipToPixels(67f)})
        );

        // Three keyframes, 0, -67dp and -134dp, are spread evenly over 1360 ms. Progress 0.5
        // therefore maps to 680 ms and lands on -67dp.
        translationXAnimator = ObjectAnimator.ofFloat(this, "translationX",
                new float[]{0f, -UIUtil.INSTANCE.dipToPixels(67f), -UIUtil.INSTANCE.dipToPixels(134f)})
                .setDuration(ANIMATION_DURATION);
    }

    public void startAnimation(){
        animatorSet.start();
    }

    public void setTranslationXProgress(float progress){
        // setCurrentPlayTime seeks the unstarted animator, so the view follows progress directly.
        // Progress 1 gives 1360 ms and -134dp, and the cast truncates fractional milliseconds.
        translationXAnimator.setCurrentPlayTime((int)(progress * ANIMATION_DURATION));
    }
}
