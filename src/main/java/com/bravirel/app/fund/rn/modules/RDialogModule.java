/*
 * Lets JavaScript build, show and dismiss a ConfirmDialog as the native module "RDialog". init
 * creates a dialog on the current activity with the given type, texts and two callbacks, and keeps
 * it in a single field. show and dismiss act on that stored dialog and do nothing before init.
 * Each init call replaces the stored dialog.
 */
package com.bravirel.app.fund.rn.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bravirel.app.common.ui.dialog.ConfirmDialog;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Dialog对话框
 *
 */
public class RDialogModule extends ReactContextBaseJavaModule {

    public static final String NORMAL_TYPE = "NORMAL_TYPE";
    public static final String ONE_BUTTON_TYPE = "ONE_BUTTON_TYPE";
    public static final String IMG_ONE_BUTTON_TYPE = "IMG_ONE_BUTTON_TYPE";

    ConfirmDialog dialog;

    public RDialogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RDialog";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<String, Object>();
        // Type numbers 1 to 3, which scripts pass back as init's type argument.
        constants.put(NORMAL_TYPE, 1);
        constants.put(ONE_BUTTON_TYPE, 2);
        constants.put(IMG_ONE_BUTTON_TYPE, 3);
        return constants;
    }

    @ReactMethod
    public void init(int type, String title, String content, String positiveStr, String negativeStr, Callback positiveCallback, Callback negativeCallback) {
        // Each JavaScript callback is wrapped, together with this module, in a
        // DialogPositiveListener or DialogNegativeListener for its button.
        dialog = new ConfirmDialog(getCurrentActivity())
                .setType(type)
                .setTitle(title)
                .setContent(content)
                .setPositiveText(positiveStr)
                .setNegativeText(negativeStr)
                .setPositiveListener(new DialogPositiveListener(this, positiveCallback))
                .setNegativeListener(new DialogNegativeListener(this, negativeCallback));
    }

    @ReactMethod
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @ReactMethod
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
