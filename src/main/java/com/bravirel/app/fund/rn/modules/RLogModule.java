/*
 * Forwards statistics events from JavaScript, as the native module "RLog", to RLog.stat. The call
 * passes the two id strings and the extra map converted to string pairs.
 */
package com.bravirel.app.fund.rn.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.bravirel.android.log.RLog;

import java.util.HashMap;

/**
 *
 * Log上报
 *
 */
public class RLogModule extends ReactContextBaseJavaModule {
    public RLogModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "RLog";
    }

    @ReactMethod
    public void stat(String cid, String lid, ReadableMap extra){
        RLog.stat(cid, lid, convertMap(extra));
    }

    private HashMap<String, String> convertMap(ReadableMap readableMap){
        HashMap<String,String> result = new HashMap<>();
        if(readableMap != null){
            ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
            while(iterator.hasNextKey()){
                String key = iterator.nextKey();
                // Values are read with getString, so extras must be strings. A null extra sends an
                // empty map.
                result.put(key, readableMap.getString(key));
            }
        }
        return result;
    }
}
