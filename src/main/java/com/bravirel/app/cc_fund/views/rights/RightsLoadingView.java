/*
 * Placeholder view that only inflates the rights loading layout into itself. It has no data or
 * callbacks, and the two-argument constructor does the inflation for both entry points.
 */
package com.bravirel.app.cc_fund.views.rights;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.bravirel.app.cc_fund.R;

public class RightsLoadingView extends RelativeLayout {
    public RightsLoadingView(Context context) {
        this(context, null);
    }

    public RightsLoadingView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.layout_loading_rights, this);
    }
}
