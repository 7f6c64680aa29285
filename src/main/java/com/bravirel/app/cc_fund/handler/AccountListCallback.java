package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.AccountListData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

/**
 * An error posts an empty list, so the loading dialog still closes.
 */
class AccountListCallback extends HttpResponseHandler<AccountListData> {

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        ActionEventBus.getInstance().post(new AccountListData());
    }

    @Override
    public void onSuccess(AccountListData data) throws Exception {
        ActionEventBus.getInstance().post(data != null ? data : new AccountListData());
    }
}
