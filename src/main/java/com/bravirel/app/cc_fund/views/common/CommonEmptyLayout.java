/*
 * Shows an empty-state placeholder: a vertical view that inflates a layout holding an image, a
 * message and an action button, then lets callers fill them in through chained setters. Each
 * setter returns this, so a caller can write
 * setEmptyImageResource(...).setEmptyText(...).setActionButton(...) in one expression. The three
 * child views are looked up once at construction, so every setter relies on the inflated layout
 * containing the three ids used there.
 */
package com.bravirel.app.cc_fund.views.common;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;

/**
 * 暂无数据占位图
 */

public class CommonEmptyLayout extends LinearLayout {

    private TextView actionButton;
    private TextView emptyText;
    private ImageView emptyImage;

    /**
     * The shorter constructors chain down to the three-argument one, so initView runs exactly once
     * whichever constructor the inflater or caller uses.
     */
    public CommonEmptyLayout(Context context) {
        this(context, null);
    }

    public CommonEmptyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonEmptyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.layout_common_empty, this);
        emptyImage = (ImageView) findViewById(R.id.common_empty_iv);
        emptyText = (TextView) findViewById(R.id.common_empty_tv);
        actionButton = (TextView) findViewById(R.id.common_btn);
    }

    public CommonEmptyLayout setEmptyImageResource(@DrawableRes int resId) {
        emptyImage.setImageResource(resId);
        return this;
    }

    public CommonEmptyLayout setEmptyText(@NonNull String text) {
        emptyText.setText(text);
        return this;
    }

    /**
     * The button is made visible only here, so before this call its visibility is whatever the
     * inflated layout gives it; calling again replaces both the text and the earlier listener.
     */
    public CommonEmptyLayout setActionButton(@NonNull String text, @NonNull OnClickListener listener) {
        actionButton.setText(text);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(listener);
        return this;
    }
}
