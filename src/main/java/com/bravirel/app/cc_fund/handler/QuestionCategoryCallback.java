package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.QuestionTypeData;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class QuestionCategoryCallback extends HttpResponseHandler<QuestionTypeData> {

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        ActionEventBus.getInstance().post(new QuestionTypeData());
    }

    @Override
    public void onSuccess(QuestionTypeData data) throws Exception {
        ActionEventBus.getInstance().post(data != null ? data : new QuestionTypeData());
    }
}
