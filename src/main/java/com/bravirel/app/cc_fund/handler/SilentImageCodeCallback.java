/*
 * Callback for the SMS-code request. Success does nothing with the response and failure only shows
 * the server message as a toast, so listeners never hear of this request.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.ImageCodeData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class SilentImageCodeCallback extends HttpResponseHandler<ImageCodeData> {

    final FundLoginHandler owner;

    SilentImageCodeCallback(FundLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
    }


    @Override
    public void onSuccess(ImageCodeData obj) throws Exception {
    }
}
