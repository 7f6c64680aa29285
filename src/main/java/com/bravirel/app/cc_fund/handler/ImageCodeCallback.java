/*
 * Delivers a refreshed image code to every registered listener, and a null body is dropped. On
 * error, only the server message is shown as a toast and no listener is notified.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.ImageCodeData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class ImageCodeCallback extends HttpResponseHandler<ImageCodeData> {
    final FundLoginHandler owner;
    ImageCodeCallback(FundLoginHandler owner) {
        this.owner = owner;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
    }

    @Override
    public void onSuccess(ImageCodeData obj) throws Exception {
        if (obj != null) {
            for (FundLoginHandler.LoginCallback listener : owner.listeners) {
                listener.onImageCodeLoaded(obj);
            }
        }
    }
}
