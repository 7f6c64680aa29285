package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.MyQuestionData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

/**
 * An error posts an empty page, so the list stops waiting for it.
 */
class MyQuestionCallback extends HttpResponseHandler<MyQuestionData> {

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        ActionEventBus.getInstance().post(new MyQuestionData());
    }

    @Override
    public void onSuccess(MyQuestionData data) throws Exception {
        ActionEventBus.getInstance().post(data != null ? data : new MyQuestionData());
    }
}
