/*
 * Provides the bottom apply button: a Button whose text is set at construction to the apply_soon
 * string. The shorter constructors chain down with the platform buttonStyle attribute, so it keeps
 * the standard button appearance.
 */
package com.bravirel.app.cc_fund.views.credit_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.bravirel.app.cc_fund.R;

/**
 * 底部马上申请按钮布局
 */

public class ButtonLayout extends Button {

    public ButtonLayout(Context context) {
        this(context, null);
    }

    public ButtonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Runs after the superclass has applied XML attributes, so this text overrides any
     * android:text given in a layout file.
     */
    private void initView(Context context) {
        setText(getResources().getString(R.string.apply_soon));
    }
}
