/*
 * Bridges toast display to JavaScript as the RToast module, exporting three numeric type constants
 * and passing each message and type straight to UIUtil.showToastByType.
 */
package com.bravirel.app.fund.rn.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bravirel.app.common.utils.UIUtil;

import java.util.HashMap;
import java.util.Map;

public class RToastModule extends ReactContextBaseJavaModule {

    private static final String NEGATIVE_TYPE = "NEGATIVE_TYPE";
    private static final String POSITIVE_TYPE = "POSITIVE_TYPE";
    private static final String PURE_TEXT_TYPE = "PURE_TEXT_TYPE";

    /**
     * Constructor that sets the ReactApplicationContext to its mReactContext member variable.
     *
     * @param reactContext The ReactApplicationContext
     */
    public RToastModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RToast";
    }

    @Override
    public Map<String, Object> getConstants() {
        // Exported to JavaScript as module constants, so a call like showByType(msg,
        // RToast.POSITIVE_TYPE) sends 100 rather than a bare number.
        final Map<String, Object> constants = new HashMap<>();
        constants.put(NEGATIVE_TYPE, 101);
        constants.put(POSITIVE_TYPE, 100);
        constants.put(PURE_TEXT_TYPE, 102);
        return constants;
    }

    @ReactMethod
    public void showByType(String message, int type) {
        UIUtil.INSTANCE.showToastByType(message,type);
    }

    @ReactMethod
    public void show(String message) {
        // Uses 101, the same value exported as NEGATIVE_TYPE, so a plain show call matches
        // showByType(message, NEGATIVE_TYPE); changing that constant alone would make the two
        // calls differ.
        UIUtil.INSTANCE.showToastByType(message,101);
    }
}
