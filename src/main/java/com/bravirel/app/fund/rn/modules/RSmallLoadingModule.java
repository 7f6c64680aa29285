/*
 * Exposes a JavaScript module named RSmallLoading whose show and dismiss calls post runnables onto
 * the current activity's UI thread, each runnable being handed this module; the package-private
 * field and accessor below are open to same-package code such as those runnables.
 */
package com.bravirel.app.fund.rn.modules;

import android.app.Activity;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bravirel.app.common.ui.loading.LoadingDialog;

public class RSmallLoadingModule extends ReactContextBaseJavaModule {
    public RSmallLoadingModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RSmallLoading";
    }

    @ReactMethod
    public void show() {
        // When no activity is attached, the request is dropped and JavaScript gets no reply.
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new ShowLoadingRunnable(this));
        }
    }

    LoadingDialog loadingDialog;

    Activity currentActivity() {
        return getCurrentActivity();
    }

    @ReactMethod
    public void dismiss() {
        if (getCurrentActivity() != null) {
            getCurrentActivity().runOnUiThread(new DismissLoadingRunnable(this));
        }
    }

}
