package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.TjyLoanData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

/**
 * An error reports null after its message, so the waiting dialog closes.
 */
class TjyLoanCallback extends HttpResponseHandler<TjyLoanData> {
    final HomeHandler handler;

    TjyLoanCallback(HomeHandler homeHandler) {
        this.handler = homeHandler;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        if (handler.listener != null) {
            handler.listener.onTjyLoanData(null);
        }
    }

    @Override
    public void onSuccess(TjyLoanData data) throws Exception {
        if (handler.listener != null) {
            handler.listener.onTjyLoanData(data);
        }
    }
}
