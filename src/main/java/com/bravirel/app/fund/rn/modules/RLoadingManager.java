/*
 * Exposes LoadingLayout to JavaScript as the native view "RLoading", created on a light grey
 * background. Setting the hint prop shows the layout and replaces its text when the hint is
 * non-empty. The update and hide methods carry no @ReactProp, so props do not reach them.
 */
package com.bravirel.app.fund.rn.modules;

import android.text.TextUtils;

import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.bravirel.app.common.ui.loading.LoadingLayout;

public class RLoadingManager extends SimpleViewManager<LoadingLayout> {
    @Override
    public String getName() {
        return "RLoading";
    }

    @Override
    protected LoadingLayout createViewInstance(ThemedReactContext reactContext) {
        LoadingLayout loadingLayout = new LoadingLayout(reactContext);
        loadingLayout.setBackgroundColor(0xFFF9F9F9);
        return loadingLayout;
    }

    @ReactProp(name = "hint")
    public void showLoadingLayout(LoadingLayout view, String hint) {
        if (view == null) throw new RuntimeException("Error! You should declare LoadingLayout in xml");

        // An empty or null hint keeps the current text. show still runs, so every hint change
        // shows the layout.
        if (!TextUtils.isEmpty(hint)) {
            view.setLoadingText(hint);
        }

        view.show();
    }

    public void updateLoadingLayoutHint(LoadingLayout view, String hint) {
        if (view != null) {
            view.setLoadingText(hint);
        }
    }

    public void hideLoadingLayout(LoadingLayout view) {
        if (view != null) {
            view.hide();
        }
    }
}
