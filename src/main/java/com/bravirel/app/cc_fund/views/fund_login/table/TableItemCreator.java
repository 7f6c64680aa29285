/*
 * Picks the factory for one ViewInfo as it is constructed. createView returns null when that
 * info's type has no factory.
 */
package com.bravirel.app.cc_fund.views.fund_login.table;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.bravirel.app.cc_fund.domain.FundLoginData;

public class TableItemCreator {
    private ItemViewFactory strategy;
    private FundLoginData.ViewInfo viewInfo;

    public TableItemCreator(@NonNull FundLoginData.ViewInfo viewInfo) {
        this.viewInfo = viewInfo;
        this.strategy = StrategySet.getStrategyByType(viewInfo.type);
    }

    public View createView(Context context) {
        // A new view is built on each call, so calling it twice gives two separate rows.
        return this.strategy != null ? this.strategy.createView(context, viewInfo) : null;
    }
}
