/*
 * Receives the response to AccountHandler.requestAppStart and copies its push state and question
 * red-dot flag into the common PreferenceStore.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.AppStart;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.prefs.PreferenceStore;

class AppStartCallback extends HttpResponseHandler<AppStart> {
    final AccountHandler handler;

    AppStartCallback(AccountHandler accountHandler) {
        this.handler = accountHandler;
    }

    /**
     * Errors are ignored, so both preferences keep their earlier values.
     */
    @Override
    protected void onError(Rong360AppException e) {
    }

    @Override
    public void onSuccess(AppStart appStart) throws Exception {
        // A null body also leaves both stored values as they were.
        if (appStart != null) {
            PreferenceStore.getCommon().putString("key_push_state", appStart.pushStatus);
            PreferenceStore.getCommon().putString("key_is_question_red", appStart.is_question_red);
        }
    }
}
