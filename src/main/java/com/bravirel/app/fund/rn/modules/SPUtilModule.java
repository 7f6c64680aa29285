/*
 * Lets JavaScript read and write preference values through PreferenceUtil under the SPUtil module
 * name. Reads hand back their value asynchronously through a callback, while writes and removal
 * return nothing, so JavaScript cannot tell when a write has finished.
 */
package com.bravirel.app.fund.rn.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bravirel.app.common.prefs.PreferenceUtil;

/**
 * 用于js 读写 Android Sp 数据
 */
public class SPUtilModule extends ReactContextBaseJavaModule {

    public SPUtilModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "SPUtil";
    }

    @ReactMethod
    public void getString(String key, Callback callback) {
        // Bridge methods cannot return values, so the looked-up value is delivered by invoking the
        // callback once.
        callback.invoke(PreferenceUtil.getString(key));
    }

    @ReactMethod
    public void getInt(String key, Callback callback) {
        callback.invoke(PreferenceUtil.getInt(key));
    }

    @ReactMethod
    public void getBoolean(String key, Callback callback) {
        // The Boolean from PreferenceUtil is unboxed to a primitive before it crosses the bridge.
        callback.invoke(PreferenceUtil.getBoolean(key).booleanValue());
    }

    @ReactMethod
    public void saveString(String key, String value) {
        PreferenceUtil.putString(key, value);
    }

    @ReactMethod
    public void saveBoolean(String key, boolean value) {
        PreferenceUtil.putBoolean(key, Boolean.valueOf(value));
    }

    @ReactMethod
    public void saveInt(String key, int value) {
        PreferenceUtil.putInt(key, value);
    }

    @ReactMethod
    public void remove(String key) {
        PreferenceUtil.remove(key);
    }
}
