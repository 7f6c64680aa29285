package com.bravirel.app.fund.rn.view;

import android.content.Context;

import com.bravirel.app.common.ui.view.SwitchButton;

/**
 * The app's switch as the native view behind the JavaScript component "SwitchButton".
 */
public class SwitchButtonView extends SwitchButton {

    public SwitchButtonView(Context context) {
        super(context);
    }
}
