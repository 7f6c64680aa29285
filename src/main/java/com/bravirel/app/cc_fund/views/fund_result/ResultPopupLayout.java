/*
 * A popup bubble that slides up into place from 200dp below when show() is called. A matching
 * slide-out animator moves it back down, and a short shake animator nudges it by raw pixel offsets
 * of 8 and 4 over 800ms. The show, hide and close listeners, the hide runnable and the caller's
 * PopupCallback each get this view. Any pending hideRunnable is removed when the view leaves the
 * window.
 */
package com.bravirel.app.cc_fund.views.fund_result;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bravirel.app.cc_fund.R;
import com.bravirel.app.common.utils.UIUtil;

public class ResultPopupLayout extends RelativeLayout {

    private ObjectAnimator slideInAnimator;
    ObjectAnimator slideOutAnimator;
    ObjectAnimator shakeAnimator;

    Runnable hideRunnable;
    PopupCallback callback;

    public ResultPopupLayout(Context context) {
        this(context, null);
    }

    public ResultPopupLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResultPopupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图
     *
     * @param context
     */
    private void initView(Context context) {
        inflate(context, R.layout.layout_result_popup, this);

        // A tap anywhere on the popup goes to PopupCloseListener.
        setOnClickListener(new PopupCloseListener(this));

        // 滑入动画
        slideInAnimator = ObjectAnimator.ofFloat(this, "translationY",
                UIUtil.INSTANCE.dipToPixels(200), 0).setDuration(1000);

        // 滑出动画
        slideOutAnimator = ObjectAnimator.ofFloat(this, "translationY",
                0, UIUtil.INSTANCE.dipToPixels(200)).setDuration(1000);
        // The slide-out animator gets its end handling from PopupHideListener, which receives this
        // view.
        slideOutAnimator.addListener(new PopupHideListener(this));

        // Built once and kept in a field so the same instance can be cancelled in
        // onDetachedFromWindow.
        hideRunnable = new PopupAnimationRunner(this);

        // The slide-in animator is given PopupShowListener, which receives this view.
        slideInAnimator.addListener(new PopupShowListener(this));

        // 抖动动画
        shakeAnimator = ObjectAnimator.ofFloat(this, "translationY",
                0, 8, -8, 4, -4, 0).setDuration(800);
    }

    /**
     * 执行动画展示界面
     */
    public void show() {
        // Starts the one-second slide from 200dp below to its laid-out position.
        slideInAnimator.start();
    }

    /**
     * 设置Callback
     */
    public void setCallback(PopupCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any posted hideRunnable so it does not run after the view has left the window.
        removeCallbacks(hideRunnable);
    }

    /**
     * 气泡提示的Callback
     */
    public interface PopupCallback {

        /**
         * 气泡消失的回调
         */
        void onShowFinished();
    }

}
