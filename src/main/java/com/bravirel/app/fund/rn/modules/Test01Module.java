/*
 * Exposes a JavaScript module named RTest that divides two integers and reports the outcome in two
 * styles: a pair of error and success callbacks, or a promise.
 */
package com.bravirel.app.fund.rn.modules;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

public class Test01Module extends ReactContextBaseJavaModule {
    private static final String E_TEST_ERROR = "E_TEST_ERROR";

    /**
     * Constructor that sets the ReactApplicationContext to its mReactContext member variable.
     *
     * @param reactContext The ReactApplicationContext
     */
    public Test01Module(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RTest";
    }

    @ReactMethod
    public void testCallBack(int x, int y, Callback errorCallback, Callback successCallback) {
        try {
            // Integer division truncates toward zero, so 7 and 2 give 3 and -7 and 2 give -3; a y
            // of 0 throws into the catch, so only one callback runs per call.
            int result = x / y;
            successCallback.invoke(result);
        } catch (Exception e) {
            errorCallback.invoke(e.getMessage());
        }
    }

    @ReactMethod
    public void testPromise(int x, int y, Promise promise) {
        try {
            int result = x / y;
            WritableMap map =  Arguments.createMap();
            // The quotient is wrapped in a map under key c, so 7 and 2 resolve to {c: 3}.
            map.putInt("c", result);
            promise.resolve(map);
        } catch (Exception e) {
            promise.reject(E_TEST_ERROR, e);
        }
    }
}
