/*
 * Lets JavaScript open, replace or finish activities as the native module "IntentUtil". The target
 * is named by its fully qualified class name, and a string map is copied into the intent as
 * extras. startActivityForResult keeps its promise in mIntentPromise and starts with request code
 * 100. The IntentResultListener registered in the constructor receives the activity results. With
 * no current activity the two plain start methods do nothing.
 */
package com.bravirel.app.fund.rn.modules;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;

/**
 *
 * 页面跳转
 *
 */
public class RIntentModule extends ReactContextBaseJavaModule {

    /**
     * String codes passed to promise.reject. ERROR_CODE is the one used here when starting fails.
     */
    static final String ERROR_CODE = "1000";
    static final String CANCEL_CODE = "1100";

    static final int CODE_REQUEST = 100;

    /**
     * Only one pending promise is held, and each startActivityForResult call replaces it.
     */
    Promise mIntentPromise;

    public RIntentModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // The listener field is declared below but is already set here, because field initializers
        // run before the constructor body.
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "IntentUtil";
    }

    @ReactMethod
    public void startActivity(String clsName, ReadableMap map) {
        try {
            Activity activity = getCurrentActivity();

            if (activity != null) {
                // An unknown name throws ClassNotFoundException. The catch below turns it into a
                // JSApplicationIllegalArgumentException that reaches JavaScript.
                Class<?> desActivity = Class.forName(clsName);

                Intent intent = new Intent(activity, desActivity);
                convertMap(map, intent);

                activity.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException("Can not start Activity : "
                    + e.getMessage());
        }
    }

    @ReactMethod
    public void startActivityWithFlag(String clsName, ReadableMap map) {
        try {
            Activity activity = getCurrentActivity();

            if (activity != null) {
                Class<?> desActivity = Class.forName(clsName);

                Intent intent = new Intent(activity, desActivity);
                convertMap(map, intent);
                // NEW_TASK with CLEAR_TASK clears the current task and starts the target as the
                // root of a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                activity.startActivity(intent);
            }
        } catch (Exception e) {
            throw new JSApplicationIllegalArgumentException("Can not start Activity : "
                    + e.getMessage());
        }
    }

    @ReactMethod
    public void startActivityForResult(String clsName, ReadableMap map, Promise promise) {
        try {
            // Stored before anything can throw, so both failure branches below can reject it.
            mIntentPromise = promise;

            Activity activity = getCurrentActivity();

            // With no current activity, nothing is started and the promise is rejected.
            if (activity != null) {
                Class<?> desActivity = Class.forName(clsName);

                Intent intent = new Intent(activity, desActivity);
                convertMap(map, intent);

                activity.startActivityForResult(intent, CODE_REQUEST);
            } else {
                mIntentPromise.reject(ERROR_CODE, "No current activity");
                mIntentPromise = null;
            }
        } catch (Exception e) {
            // Both failure paths clear the field after rejecting, so a settled promise is not used
            // again.
            mIntentPromise.reject(ERROR_CODE, e);
            mIntentPromise = null;
        }
    }

    @ReactMethod
    public void finishActivity() {
        Activity currentActivity = getCurrentActivity();

        if (currentActivity != null) {
            currentActivity.finish();
        }
    }

    private void convertMap(ReadableMap readableMap, Intent intent){
        if(readableMap != null && intent != null){
            ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
            while(iterator.hasNextKey()){
                String key = iterator.nextKey();
                // Values are read with getString, so every extra arrives as a String.
                intent.putExtra(key, readableMap.getString(key));
            }
        }
    }

    private final ActivityEventListener mActivityEventListener = new IntentResultListener(this);
}
