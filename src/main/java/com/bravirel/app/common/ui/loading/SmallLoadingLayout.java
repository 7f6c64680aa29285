/*
 * A FrameLayout that inflates the small loading layout into itself once, through the constructor
 * chain. It keeps the text view so callers can change the message, and it has no show, hide or
 * animation control of its own.
 */
package com.bravirel.app.common.ui.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravirel.app.common.R;

/**
 * 小尺寸加载布局,带加载文案
 */
public class SmallLoadingLayout extends FrameLayout {
    private TextView loadingText;

    public SmallLoadingLayout(Context context) {
        this(context, null);
    }

    public SmallLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_small_loading, this);
        loadingText = findViewById(R.id.loading_text);
    }

    /**
     * Needs a loading_text view in the inflated layout; without one, loadingText is null and this
     * call throws.
     */
    public void setLoadingText(String text) {
        loadingText.setText(text);
    }
}
