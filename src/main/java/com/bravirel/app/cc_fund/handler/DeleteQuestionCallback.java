package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.QuestionDeleteData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

/**
 * An error posts a reply without is_delete and with the server's message, which the list shows.
 */
class DeleteQuestionCallback extends HttpResponseHandler<QuestionDeleteData> {

    @Override
    protected void onError(Rong360AppException e) {
        QuestionDeleteData data = new QuestionDeleteData();
        data.msg = e.getServerMsg();
        ActionEventBus.getInstance().post(data);
    }

    @Override
    public void onSuccess(QuestionDeleteData data) throws Exception {
        ActionEventBus.getInstance().post(data != null ? data : new QuestionDeleteData());
    }
}
