/*
 * Builds one input row view from a single ViewInfo description.
 */
package com.bravirel.app.cc_fund.views.fund_login.table;

import android.content.Context;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundLoginData;

public interface ItemViewFactory {
    View createView(Context context, FundLoginData.ViewInfo viewInfo);
}
