/*
 * Exposes the user session to JavaScript as the native module "AccountManager". isLogin reports
 * the login state through a callback, and logout ends the session. Both go through the UserSession
 * singleton, so they act on the same session the native screens use.
 */
package com.bravirel.app.fund.rn.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bravirel.app.common.account.UserSession;

public class AccountManagerModule extends ReactContextBaseJavaModule {

  public AccountManagerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return "AccountManager";
  }

  @ReactMethod
  public void isLogin(Callback callback){
    callback.invoke(UserSession.getInstance().isLogin());
  }

  @ReactMethod
  public void logout(){
    UserSession.getInstance().logout();
  }

}
