/*
 * Title whose text colour follows the pager's scroll, blending between the selected and normal
 * colours for the title being left and for the title being entered.
 */
package com.bravirel.app.common.ui.layout.indicator;

import android.animation.ArgbEvaluator;
import android.content.Context;

/**
 * A SimplePagerTitleView whose colour blends between normal and selected as the pager scrolls.
 */
public class TextPagerTitleView extends SimplePagerTitleView {
    private final ArgbEvaluator evaluator = new ArgbEvaluator();

    public TextPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At leavePercent 0 the leaving title keeps the selected colour and at 1 it is back to
        // normal; 0.5 gives the midpoint.
        setTextColor((Integer) evaluator.evaluate(leavePercent, selectedColor, normalColor));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor((Integer) evaluator.evaluate(enterPercent, normalColor, selectedColor));
    }
}
