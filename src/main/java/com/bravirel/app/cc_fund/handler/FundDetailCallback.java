package com.bravirel.app.cc_fund.handler;

import android.text.TextUtils;

import com.bravirel.app.cc_fund.domain.FundResultData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

/**
 * Handles the funddetail reply. Something is always posted, so the result screen leaves its
 * loading state: the data, or on error a FundResultData carrying the message.
 */
class FundDetailCallback extends HttpResponseHandler<FundResultData> {
    private static final String NO_RESULT_MSG = "暂未查询到公积金数据，请稍后再试";
    final FundResultHandler owner;

    FundDetailCallback(FundResultHandler owner) {
        this.owner = owner;
    }

    @Override
    protected void onError(Rong360AppException e) {
        ActionEventBus.getInstance().post(new FundResultData(TextUtils.isEmpty(e.getServerMsg()) ? NO_RESULT_MSG : e.getServerMsg()));
    }

    @Override
    public void onSuccess(FundResultData data) throws Exception {
        if (data == null) {
            data = new FundResultData(NO_RESULT_MSG);
        }
        owner.fillMaxDateLengths(data);
        ActionEventBus.getInstance().post(data);
    }
}
