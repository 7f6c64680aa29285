package com.bravirel.app.fund.rn.modules;

import com.facebook.react.bridge.Promise;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

/**
 * Settles the promise of RHttpUtil.doPost: resolved with the reply's data as text, or rejected with
 * REQUEST_ERROR and the server's message.
 */
class MyResponseHandler extends HttpResponseHandler<String> {
    final HttpUtilModule httpModule;
    final Promise promise;

    MyResponseHandler(HttpUtilModule module, Promise promise) {
        this.httpModule = module;
        this.promise = promise;
    }

    @Override
    public void onSuccess(String data) {
        promise.resolve(data);
    }

    @Override
    protected void onError(Rong360AppException e) {
        promise.reject(HttpUtilModule.REQUEST_ERROR, e.getServerMsg(), e);
    }
}
