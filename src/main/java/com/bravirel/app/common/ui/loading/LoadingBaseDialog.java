package com.bravirel.app.common.ui.loading;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog under LoadingDialog. Its listener hears when the user cancels the loading (back key
 * or a touch outside), not when the code dismisses it.
 */
public class LoadingBaseDialog extends Dialog {

    private LoadingListener loadingListener;

    public LoadingBaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (loadingListener != null) {
            loadingListener.onLoadingDone();
        }
    }

    public interface LoadingListener {
        void onLoadingDone();
    }
}
