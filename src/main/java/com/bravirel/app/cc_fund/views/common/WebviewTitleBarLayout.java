/*
 * Provides the header for web pages: it inflates a web title layout with a back area, a cancel
 * image, title text, a right text button and a right image. The back area, cancel image and right
 * text button all report to this view's onClick, which dispatches by view id to the matching
 * method of one WebTitleBarCallback; the right image takes a plain OnClickListener instead. As in
 * the ordinary title bar, onMeasure fixes a wrap_content height to 52dp.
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
 * web页面header
 */

public class WebviewTitleBarLayout extends RelativeLayout implements View.OnClickListener {

    private LinearLayout backLayout;
    private ImageView cancelImage;
    private TextView titleText;
    private TextView rightButton;
    private ImageView rightImage;

    /**
     * One callback serves all three click targets; it may be null, and onClick then ignores the
     * click.
     */
    private WebTitleBarCallback callback;

    public WebviewTitleBarLayout(Context context) {
        super(context);
        initView(context);
    }

    public WebviewTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WebviewTitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Replaces a WRAP_CONTENT height with dipToPixels(52) pixels in both the measured size and the
     * layout params, so later passes treat the height as fixed; requires layout params to exist,
     * as they do once attached.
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
        inflate(context, R.layout.layout_webview_titlebar, this);

        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        cancelImage = (ImageView) findViewById(R.id.cancel_btn);
        titleText = (TextView) findViewById(R.id.activity_title);
        rightButton = (TextView) findViewById(R.id.btn_right);
        rightImage = (ImageView) findViewById(R.id.img_right);

        backLayout.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        cancelImage.setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Each id maps to one callback method: cancel_btn to onCancel, ll_back to onBack, btn_right to
     * onRight; other ids fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                if (callback != null) {
                    callback.onCancel();
                }
                break;
            case R.id.ll_back:
                if (callback != null) {
                    callback.onBack();
                }
                break;
            case R.id.btn_right:
                if (callback != null) {
                    callback.onRight();
                }
                break;
        }
    }

    public void setOnWebTitleBarCallBack(WebTitleBarCallback callback) {
        this.callback = callback;
    }

    public void setCancelImgVisibility(int visibility) {
        cancelImage.setVisibility(visibility);
    }

    /**
     * Uses GONE rather than INVISIBLE, so the image's space is released as well.
     */
    public void hideRightImage() {
        rightImage.setVisibility(View.GONE);
    }

    public void setRightImageResource(int resId) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(resId);
    }

    public void setRightImgClickListener(OnClickListener listener) {
        rightImage.setOnClickListener(listener);
    }


    /**
     * Implementations must supply all three methods, even when a page only reacts to one of the
     * buttons.
     */
    public interface WebTitleBarCallback {
        void onBack();

        void onCancel();

        void onRight();
    }
}
