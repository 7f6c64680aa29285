/*
 * Title bar that fades in as the page scrolls. onScroll turns the scroll offset into a background
 * alpha and seeks a white-to-gray colour animator to the matching play time. The bar starts
 * INVISIBLE and becomes visible on the first scroll report below the threshold height.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;

public class RightsTitleBarLayout extends RelativeLayout {
    private final static int COLOR_WHITE = 0xFFFFFFFF;
    private final static int COLOR_GRAY = 0xFF333333;
    private final static int ANIMATION_DURATION = 2000;

    private ImageView leftImage;
    TextView titleView;
    private View backgroundView;
    private ValueAnimator colorAnimator;

    public RightsTitleBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public RightsTitleBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public RightsTitleBarLayout(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_result_titlebar, this);
        titleView = (TextView) findViewById(R.id.activity_title);
        backgroundView = findViewById(R.id.bg_view);
        leftImage = (ImageView) findViewById(R.id.img_left);
        titleView.setTextColor(COLOR_WHITE);
        // Four keyframes, three of them white, hold the value white until two thirds of the
        // animated fraction before it blends to gray. The animator is only seeked by onScroll, not
        // started.
        colorAnimator = ValueAnimator.ofInt(COLOR_WHITE, COLOR_WHITE, COLOR_WHITE, COLOR_GRAY).setDuration(ANIMATION_DURATION);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.addUpdateListener(new TitleColorUpdater(this));
        setVisibility(View.INVISIBLE);
    }


    private void setLeftImgResource(int drawable) {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(drawable);
    }

    //取透明度
    public void onScroll(int dy, int height) {
        if (dy < height) {
            titleView.setText(R.string.fund_right);
            setVisibility(View.VISIBLE);
            //每次滚动都要计算透明度,要改变的透明度=0到1
            float alpha = 1 - ((float) (height - dy)) / height;
            // Skips the seek and alpha update when the alpha has not changed.
            if (alpha != backgroundView.getAlpha()) {
                colorAnimator.setCurrentPlayTime((int) (alpha * ANIMATION_DURATION));
                backgroundView.setAlpha(alpha);
            }
        } else if (backgroundView.getAlpha() != 1) {
            backgroundView.setAlpha(1f);
            titleView.setTextColor(COLOR_GRAY);
        }
    }

    //设置返回按钮的监听
    public void setleftImgClickListener(OnClickListener onClickListener) {
        leftImage.setOnClickListener(onClickListener);
    }

    public void setBottomLineVisibility(int visibility) {

    }
}
