/*
 * A callback through which a row asks the form container to act, passing a StrategySet tag and a
 * payload such as the option list or a request name.
 */
package com.bravirel.app.cc_fund.views.fund_login.table.input;

import com.bravirel.app.cc_fund.views.fund_login.table.StrategySet;

/**
 * view中的数据发生变化时，通知外部响应
 */
public interface OnTableItemUpdateListener {
    public void onItemUpdate(StrategySet type,Object data);
}
