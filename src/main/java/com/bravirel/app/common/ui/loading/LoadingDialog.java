/*
 * Wraps a LoadingBaseDialog whose content view is inflated from the loading layout and holds a
 * Lottie animation. The constructor builds the dialog and its views once, and every other method
 * works on that single instance. show opens the dialog and then plays the animation. dismiss
 * cancels the animation first and then closes the dialog.
 */
package com.bravirel.app.common.ui.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.bravirel.app.common.R;

/**
 * 全局通用的加载弹窗
 */
public class LoadingDialog {
    private Context context;
    private LoadingBaseDialog dialog;
    private View contentView;
    private LottieAnimationView lottieView;
    /**
     * The dialog is built immediately, so the Context passed here must already be able to host a
     * dialog.
     */
    public LoadingDialog(Context context) {
        this.context = context;
        initDialog();
    }

    public void setContentBackgroundResource(int backgroundResource) {
        if (contentView != null) {
            contentView.setBackgroundResource(backgroundResource);
        }
    }

    private void initDialog() {
        dialog = new LoadingBaseDialog(context, R.style.LoadingDialog);

        // Inflated with a null root, so no parent layout params apply at inflation; setContentView
        // below supplies the container.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        lottieView = contentView.findViewById(R.id.lottie_view);

        dialog.setContentView(contentView);
    }

    /**
     * Returns null instead of throwing when no dialog exists.
     */
    public Activity getOwnerActivity() {
        return dialog != null ? dialog.getOwnerActivity() : null;
    }

    public void setBackgroundColor(int color) {
        // The content background must be a GradientDrawable, including after
        // setContentBackgroundResource. Any other drawable makes this cast throw, and a null
        // background fails on mutate.
        GradientDrawable drawable = (GradientDrawable) contentView.getBackground().mutate();
        drawable.setColor(color);
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * 显示对话框
     */
    public void show() {
        // Playback starts only after the dialog window has been asked to show.
        dialog.show();
        lottieView.playAnimation();
    }

    /**
     * 隐藏对话框
     */
    public void dismiss() {
        // The animation stops before the window is dismissed, so nothing keeps animating in a
        // closed dialog.
        lottieView.cancelAnimation();
        dialog.dismiss();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 设置点击外部是否关闭
     */
    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * 设置是否可以通过返回键关闭
     */
    public void setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
    }

    public void setDialogCallback(LoadingBaseDialog.LoadingListener callback) {
        if (dialog != null) {
            dialog.setLoadingListener(callback);
        }
    }
}
