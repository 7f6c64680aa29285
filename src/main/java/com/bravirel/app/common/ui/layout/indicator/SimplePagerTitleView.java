/*
 * Text title, centred on one line with 10 dp of padding at each side, whose colour switches
 * between the normal and selected colours only at selection.
 */
package com.bravirel.app.common.ui.layout.indicator;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.bravirel.app.common.ui.layout.indicator.base.PagerTitleView;

/**
 * A text title in the normal colour, switched to the selected colour while its page is selected.
 */
public class SimplePagerTitleView extends TextView implements PagerTitleView {
    /**
     * Package-visible so TextPagerTitleView can blend between these colours.
     */
    int normalColor;
    int selectedColor;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        // Applied at once, because a title starts out deselected.
        setTextColor(normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        // Takes effect only on the next onSelected call.
        this.selectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }
}
