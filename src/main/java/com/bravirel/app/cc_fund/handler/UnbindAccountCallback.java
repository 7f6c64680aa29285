/*
 * Ends an account unbind request from AccountBindHandler by posting an UnBindAccountMessage on
 * ActionEventBus, on success and on error alike, with the error path also toasting the server
 * message.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.messages.UnBindAccountMessage;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class UnbindAccountCallback extends HttpResponseHandler<String> {

    /**
     * Kept from construction; neither handler method reads it.
     */
    final AccountBindHandler handler;

    UnbindAccountCallback(AccountBindHandler accountBindHandler) {
        this.handler = accountBindHandler;
    }

    @Override
    protected void onError(Rong360AppException e) {
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        // the screen closes its loading dialog and reloads the list on this message
        ActionEventBus.getInstance().post(new UnBindAccountMessage());
    }

    @Override
    public void onSuccess(String s) throws Exception {
        // Success posts the same message type as failure, so subscribers cannot tell the outcome
        // from the event itself.
        ActionEventBus.getInstance().post(new UnBindAccountMessage());
    }
}
