/*
 * Draws the home title bar and fades it in as the page scrolls. updateAlphaOnScroll maps a scroll
 * offset to the background alpha and seeks a colour animator to match, and its TitleColorUpdater
 * listener recolours the title and city text. The left icon and city text report location clicks,
 * and the right icon reports its own click, to a TitleBarCallback. The animator is not started
 * here; it is only moved by setting its play time.
 */
package com.bravirel.app.cc_fund.views.home;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;

public class HomeTitleBarLayout extends RelativeLayout implements View.OnClickListener {
    private static final int WHITE = 0xffffffff;
    private static final int BLACK = 0xff333333;
    private static final int ANIMATION_DURATION = 2000;

    private ImageView rightImage;
    private ImageView leftImage;
    private View background;
    private View redPoint;
    private ValueAnimator colorAnimator;
    /**
     * Package-private, like cityText, so TitleColorUpdater can set their colours.
     */
    TextView titleText;

    TextView cityText;

    private TitleBarCallback callback;

    public HomeTitleBarLayout(Context context) {
        super(context);
        initViews(context);
    }

    public HomeTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeTitleBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_home_titlebar, this);
        titleText = (TextView) findViewById(R.id.activity_title);
        leftImage = (ImageView) findViewById(R.id.img_left);
        cityText = (TextView) findViewById(R.id.city_tv);
        background = findViewById(R.id.bg_view);
        redPoint = findViewById(R.id.red_point);
        rightImage = (ImageView) findViewById(R.id.img_right);
        rightImage.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        cityText.setOnClickListener(this);

        //Set default text colors and title
        titleText.setTextColor(WHITE);
        cityText.setTextColor(WHITE);
        titleText.setText(R.string.fund_result_title);

        // Four evenly spaced values, three of them WHITE, keep the text white over the first two
        // of the three equal segments and blend toward BLACK only in the last one.
        colorAnimator = ValueAnimator.ofInt(WHITE, WHITE, WHITE, BLACK).setDuration(ANIMATION_DURATION);
        // ArgbEvaluator blends each colour channel separately, whereas plain integer interpolation
        // of packed colours would give wrong hues.
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new TitleColorUpdater(this));
    }

    private void setRightImageResource(int resid) {
        rightImage.setVisibility(VISIBLE);
        rightImage.setImageResource(resid);
    }

    public void setCityName(String cityName) {
        cityText.setText(cityName);
    }

    public void setRedPointVisible(String hasNewMsg) {
        // Only the string 1 shows the dot; null or any other value hides it.
        if ("1".equals(hasNewMsg)) {
            redPoint.setVisibility(VISIBLE);
        } else {
            redPoint.setVisibility(GONE);
        }
    }

    public void updateAlphaOnScroll(int currentDy, int heightPx) {
        // Below heightPx the alpha equals currentDy/heightPx, e.g. an offset of 50 out of 200
        // gives 0.25 and a seek to 500 ms of the 2000 ms animator.
        if (currentDy < heightPx) {
            float alpha = 1 - (float) (heightPx - currentDy) / (float) (heightPx);
            // Skipping an unchanged alpha avoids redundant seeks and image loads on repeated
            // scroll events.
            if (alpha != background.getAlpha()) {
                colorAnimator.setCurrentPlayTime((int) (ANIMATION_DURATION * alpha));
                background.setAlpha(alpha);
                leftImage.setImageResource(R.drawable.img_city_location_white_small);
            }
        } else {
            // At or past heightPx the bar is opaque and the colours are set directly; this check
            // makes that run once until the alpha drops again.
            if (background.getAlpha() != 1.0f) {
                background.setAlpha(1.0f);
                titleText.setTextColor(BLACK);
                cityText.setTextColor(BLACK);
                leftImage.setImageResource(R.drawable.img_city_location_black_small);
            }
        }
    }

    /**
     * Like updateAlphaOnScroll, but also applies when the alpha for this offset is the one the bar
     * already has (used after new data is bound).
     */
    public void updateScroll(int currentDy, int heightPx) {
        // An alpha the offset can't give makes updateAlphaOnScroll apply its branch.
        background.setAlpha(currentDy < heightPx ? 1.0f : 0.0f);
        updateAlphaOnScroll(currentDy, heightPx);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_left:
            case R.id.city_tv:
                if (callback != null) {
                    callback.onLocationClick();
                }
                break;
            case R.id.img_right:
                if (callback != null) {
                    callback.onRightImageClick();
                }
                break;
        }
    }

    public void setOnTitleBarCallBack(TitleBarCallback callBack) {
        this.callback = callBack;
    }

    public interface TitleBarCallback {
        void onRightImageClick();

        void onLocationClick();
    }
}
