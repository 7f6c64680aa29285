/*
 * Provides a reusable header bar: it inflates a title layout with a back area, title text, a right
 * text button, a right image and a divider line, and routes clicks to small listener interfaces.
 * The back area and the right text button both report to this view's onClick, which dispatches by
 * view id to the BackClickListener or RightClickListener set by the caller; the right image
 * instead takes a plain OnClickListener directly. onMeasure pins the bar to 52dp whenever its
 * layout params ask for wrap_content.
 */
package com.bravirel.app.cc_fund.views.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.utils.UIUtil;

/**
 * 公共头部布局
 */

public class TitleBarLayout extends RelativeLayout implements View.OnClickListener {

    private LinearLayout backLayout;
    private TextView titleText;
    private TextView rightButton;
    private ImageView rightImage;
    private View bottomLine;

    /**
     * Either listener may be null; onClick checks before calling, so clicks that arrive before a
     * listener is set are silently ignored.
     */
    private BackClickListener backListener;
    private RightClickListener rightListener;

    public TitleBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * After the normal measure pass, a WRAP_CONTENT height is replaced by the pixel count
     * dipToPixels(52) returns, both in the reported size (with the full width from the spec) and
     * in the layout params. Because the params are rewritten, later passes see a fixed height and
     * skip this branch; getLayoutParams must be non-null, which holds once the view has a parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int height = UIUtil.INSTANCE.dipToPixels(52);
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            getLayoutParams().height = height;
            setMeasuredDimension(measureWidth, height);
        }
    }


    private void initView(Context context) {
        inflate(context, R.layout.layout_titlebar, this);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        titleText = (TextView) findViewById(R.id.activity_title);
        rightButton = (TextView) findViewById(R.id.btn_right);
        rightImage = (ImageView) findViewById(R.id.img_right);
        bottomLine = findViewById(R.id.divider_line);

        // Only these two views are wired to onClick; the right image gets its listener separately
        // through setRightImgClickListener.
        backLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                if (backListener != null) {
                    backListener.onBackClick();
                }
                break;
            case R.id.btn_right:
                if (rightListener != null) {
                    rightListener.onRightClick();
                }
                break;
        }
    }

    public void setOnBackClickListener(BackClickListener listener) {
        this.backListener = listener;
    }

    /**
     * The listener is stored rather than attached, so the button's own click listener stays this
     * view and onClick forwards to it; calling again replaces the text and the stored listener.
     */
    public void setRightButton(String text, RightClickListener listener) {
        rightButton.setText(text);
        rightButton.setVisibility(View.VISIBLE);
        this.rightListener = listener;
    }

    /**
     * Visibility is switched on together with the image, but no click handling is added here.
     */
    public void setRightImageResource(int resId) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(resId);
    }

    public void setRightImgClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; GONE also frees the space the back area occupied.
     */
    public void setBackBtnVisibility(int visibility) {
        backLayout.setVisibility(visibility);
    }

    public void setBottomLineVisibility(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public interface BackClickListener {
        void onBackClick();
    }

    public interface RightClickListener {
        void onRightClick();
    }
}
