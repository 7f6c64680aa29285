/*
 * A button that shows the submit string and starts disabled, so it cannot be tapped until other
 * code calls setEnabled(true).
 */
package com.bravirel.app.cc_fund.views.fund_login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.bravirel.app.cc_fund.R;

public class NextStepButton extends Button {
    public NextStepButton(Context context) {
        this(context, null);
    }

    public NextStepButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextStepButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setText(getResources().getString(R.string.submit));
        setEnabled(false);
    }
}
