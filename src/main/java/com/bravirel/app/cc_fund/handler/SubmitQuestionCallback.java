package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.messages.SubmitQuestionMessage;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class SubmitQuestionCallback extends HttpResponseHandler<String> {

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        ActionEventBus.getInstance().post(new SubmitQuestionMessage(false));
    }

    @Override
    public void onSuccess(String result) throws Exception {
        ActionEventBus.getInstance().post(new SubmitQuestionMessage(true));
    }
}
