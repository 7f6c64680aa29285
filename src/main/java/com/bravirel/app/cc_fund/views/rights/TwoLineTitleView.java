/*
 * Pager tab title with two stacked text lines, each with its own normal and selected color. The
 * navigator snaps both colors through onSelected and onDeselected, and fades them during a swipe
 * through onLeave and onEnter, which call blendColor to interpolate each ARGB channel. The colors
 * are set before the layout is inflated, and the two text views must exist before any of these
 * callbacks arrive.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.ui.layout.indicator.navigator.PagerTitleView;

public class TwoLineTitleView extends LinearLayout implements PagerTitleView {

    private TextView titleText1View;
    private TextView titleText2View;

    @ColorInt
    private int colorTitle1Normal;
    @ColorInt
    private int colorTitle1Selected;

    @ColorInt
    private int colorTitle2Normal;
    @ColorInt
    private int colorTitle2Selected;

    public TwoLineTitleView(Context context) {
        this(context, null);
    }

    public TwoLineTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLineTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only fields are set here, so running it before inflation touches no views.
        initColors();
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.layout_two_lines_title, this);
        titleText1View = (TextView) findViewById(R.id.title_tv_01);
        titleText2View = (TextView) findViewById(R.id.title_tv_02);
    }

    public void setTitleText1(CharSequence title1) {
        titleText1View.setText(title1);
    }

    public void setTitleText2(CharSequence title2) {
        titleText2View.setText(title2);
    }


    public void initColors() {
        colorTitle1Normal = Color.parseColor("#FF666666");
        colorTitle1Selected = Color.parseColor("#FF38C2F0");
        colorTitle2Normal = Color.parseColor("#FF999999");
        colorTitle2Selected = Color.parseColor("#E638C2F0");
    }

    @Override
    public void onSelected(int index, int totalCount) {
        titleText1View.setTextColor(colorTitle1Selected);
        titleText2View.setTextColor(colorTitle2Selected);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        titleText1View.setTextColor(colorTitle1Normal);
        titleText2View.setTextColor(colorTitle2Normal);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // Leaving fades from selected toward normal: at leavePercent 0 the colors stay selected,
        // at 1 they are fully normal.
        int color1 = blendColor(leavePercent, colorTitle1Selected, colorTitle1Normal);
        titleText1View.setTextColor(color1);
        int color2 = blendColor(leavePercent, colorTitle2Selected, colorTitle2Normal);
        titleText2View.setTextColor(color2);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // Entering runs the other way, from normal at enterPercent 0 to selected at 1.
        int color1 = blendColor(enterPercent, colorTitle1Normal, colorTitle1Selected);
        titleText1View.setTextColor(color1);
        int color2 = blendColor(enterPercent, colorTitle2Normal, colorTitle2Selected);
        titleText2View.setTextColor(color2);
    }

    /**
     * 按比例在两个ARGB颜色之间逐通道插值
     */
    public static int blendColor(float ratio, int c1, int c2) {
        // Each channel is shifted down and masked to 0..255; the mask also removes the sign bits
        // that >> copies in when the alpha byte is 0x80 or more.
        int a1 = (c1 >> 24) & 0xFF;
        int r1 = (c1 >> 16) & 0xFF;
        int g1 = (c1 >> 8) & 0xFF;
        int b1 = c1 & 0xFF;
        int a2 = (c2 >> 24) & 0xFF;
        int r2 = (c2 >> 16) & 0xFF;
        int g2 = (c2 >> 8) & 0xFF;
        int b2 = c2 & 0xFF;
        // Each channel moves ratio of the way from c1 to c2 and the fraction is cut toward zero,
        // e.g. 0x00 to 0xFF at ratio 0.5 gives 0 + (int) 127.5 = 127; ratio 0 returns c1's
        // channels and ratio 1 returns c2's.
        int a = a1 + (int) (ratio * (a2 - a1));
        int r = r1 + (int) (ratio * (r2 - r1));
        int g = g1 + (int) (ratio * (g2 - g1));
        int b = b1 + (int) (ratio * (b2 - b1));
        // The channels are packed back in ARGB order; with ratios in 0..1 each stays in 0..255, so
        // the shifted values don't overlap.
        return a << 24 | r << 16 | g << 8 | b;
    }
}
