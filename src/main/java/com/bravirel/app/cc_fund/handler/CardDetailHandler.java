/*
 * Handles CardDetailActions for one host: the constructor registers the handler on the bus bound
 * to that host, handleAction reads the md5 card id from the action data and enqueues
 * appv14/carddetail, and CardDetailCallback posts the result back tagged with the same host.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.CardDetailActions;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class CardDetailHandler extends BaseActionHandler {

    /**
     * One instance per host, unlike the AccountHandler singleton, so only actions posted with this
     * exact host object reach handleAction; unregister() detaches it from the bus.
     */
    public CardDetailHandler(Object host) {
        super(host);
    }


    @Override
    public HashSet<Class> getActions() {
        return new HashSet<>(Collections.singletonList(CardDetailActions.class));
    }

    @Override
    public void handleAction(Action actionItem) {
        HashMap<String, Object> params = actionItem.getData();
        switch (actionItem.getType()) {
            case CardDetailActions.ACTION_REQUEST_CARD_DATA:
                // Other CardDetailActions types are ignored; the cast expects a String under
                // string_card_id_md5.
                requestCardDetail((String) params.get("string_card_id_md5"));
                break;
        }
    }

    private void requestCardDetail(String cardIdMd5) {
        HttpClientUtil.enqueueCall(new HttpRequest("appv14/carddetail").addParams("card_id_md5", cardIdMd5), new CardDetailCallback(this));
    }
}
