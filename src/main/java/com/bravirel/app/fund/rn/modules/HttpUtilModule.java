/*
 * Sends HTTP posts from JavaScript through HttpClientUtil. doPost turns the parameter map into a
 * string map and builds an HttpRequest tagged with a crypt type. It then enqueues the request with
 * a MyResponseHandler that holds the promise. getConstants publishes the crypt type numbers 0, 1
 * and 2 so scripts can pass them by name.
 */
package com.bravirel.app.fund.rn.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * JavaScript module "RHttpUtil". It posts string parameters through HttpClientUtil and settles the
 * promise.
 */
public class HttpUtilModule extends ReactContextBaseJavaModule {

  /**
   * Reject code for exceptions thrown while doPost builds or enqueues the request.
   */
  static final String REQUEST_ERROR = "REQUEST_ERROR";
  public static final String NORMAL = "NORMAL";
  public static final String PRIVATE_CRYPT = "PRIVATE_CRYPT";
  public static final String COMMON_CRYPT = "COMMON_CRYPT";

  public HttpUtilModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "RHttpUtil";
  }

  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<String, Object>();
    // Scripts read these as RHttpUtil.NORMAL and so on. doPost receives the chosen number as
    // cryptType.
    constants.put(NORMAL, 0);
    constants.put(PRIVATE_CRYPT, 1);
    constants.put(COMMON_CRYPT, 2);

    return constants;
  }

  @ReactMethod
  public void doPost(String url, ReadableMap params, int cryptType, final Promise promise){
    try {
      HttpRequest request = new HttpRequest(url).setParams(convertMap(params));
      request.setCryptType(cryptType);

      // The promise goes to the handler, so this method settles it only when an exception is
      // caught below.
      HttpClientUtil.enqueueCall(request, new MyResponseHandler(this, promise));
    } catch (Exception e) {
      promise.reject(REQUEST_ERROR, "exception in http request", e);
    }
  }

  private HashMap<String, String> convertMap(ReadableMap readableMap){
    HashMap<String,String> result = new HashMap<>();
    if(readableMap != null){
      ReadableMapKeySetIterator iterator = readableMap.keySetIterator();
      while(iterator.hasNextKey()){
        String key = iterator.nextKey();
        // Every value is read with getString, so parameters must be sent as strings. A null map
        // yields an empty parameter map.
        result.put(key, readableMap.getString(key));
      }
    }
    return result;
  }
}
