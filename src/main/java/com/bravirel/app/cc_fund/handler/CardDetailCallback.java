/*
 * Turns the card-detail HTTP response into a CardDetailData event on ActionEventBus, tagged with
 * the requesting handler's host so subscribers can tell which screen it belongs to.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.domain.CardDetailData;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;
import com.bravirel.app.common.utils.UIUtil;

class CardDetailCallback extends HttpResponseHandler<CardDetailData> {

    final CardDetailHandler handler;

    CardDetailCallback(CardDetailHandler cardDetailHandler) {
        this.handler = cardDetailHandler;
    }

    @Override
    protected void onError(Rong360AppException e) {
        // On error the server message is toasted and a CardDetailData built only from the host is
        // posted, so subscribers still get an event for the request.
        UIUtil.INSTANCE.showToast(e.getServerMsg());
        ActionEventBus.getInstance().post(new CardDetailData(handler.host));
    }

    @Override
    public void onSuccess(CardDetailData data) throws Exception {
        // The host is set only on a non-null body.
        if (data != null) {
            data.mHost = handler.host;
        }
        ActionEventBus.getInstance().post(data);
    }
}
