/*
 * Registers a native view component named SwitchButton, creating one SwitchButtonView per rendered
 * element and forwarding its check prop to setChecked.
 */
package com.bravirel.app.fund.rn.modules;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.bravirel.app.fund.rn.view.SwitchButtonView;

public class SwitchButtonManager extends SimpleViewManager<SwitchButtonView> {


    @Override
    public String getName() {
        return "SwitchButton";
    }

    @Override
    protected SwitchButtonView createViewInstance(ThemedReactContext reactContext) {
        return new SwitchButtonView(reactContext);
    }

    /**
     * React Native calls this when the check prop is set, passing the view instance it created for
     * that element.
     */
    @ReactProp(name = "check")
    public void setCheck(SwitchButtonView switchButton, boolean isChecked) {
        switchButton.setChecked(isChecked);
    }
}
