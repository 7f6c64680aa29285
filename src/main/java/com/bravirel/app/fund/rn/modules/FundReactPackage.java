/*
 * React Native calls createNativeModules and createViewManagers when it builds its bridge, and
 * this package provides both lists. Each call makes new module instances bound to the given
 * context, and new view managers.
 */
package com.bravirel.app.fund.rn.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's native modules and views that the JavaScript side of "CCFund" calls.
 */
public class FundReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // The modules are created anew on every call, each bound to the reactContext passed in.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AccountManagerModule(reactContext));
        modules.add(new HttpUtilModule(reactContext));
        modules.add(new RDialogModule(reactContext));
        modules.add(new RIntentModule(reactContext));
        modules.add(new RLogModule(reactContext));
        modules.add(new RSmallLoadingModule(reactContext));
        modules.add(new RToastModule(reactContext));
        modules.add(new SPUtilModule(reactContext));
        modules.add(new Test01Module(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> managers = new ArrayList<>();
        // The view managers take no context here, unlike the modules.
        managers.add(new RLoadingManager());
        managers.add(new SwitchButtonManager());
        return managers;
    }
}
