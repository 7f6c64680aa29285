package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.AccountManagerActions;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;

import java.util.Collections;
import java.util.HashSet;

/**
 * Bound fund accounts (AccountManagerActions): 1 posts the AccountListData, 2 unbinds one account
 * and posts an UnBindAccountMessage.
 */
public class AccountBindHandler extends BaseActionHandler {

    /**
     * No host: RelieveConfirmListener posts its unbind without one.
     */
    public AccountBindHandler() {
        super();
    }

    @Override
    public HashSet<Class> getActions() {
        return new HashSet<>(Collections.singletonList(AccountManagerActions.class));
    }

    @Override
    public void handleAction(Action action) {
        switch (action.getType()) {
            case AccountManagerActions.ACTION_REQUEST_ACCOUNT_LIST:
                HttpClientUtil.enqueueCall(new HttpRequest("appv16/accountlist"), new AccountListCallback());
                break;
            case AccountManagerActions.ACTION_REQUEST_ACCOUNT_UNBUND:
                HttpClientUtil.enqueueCall(new HttpRequest("appv16/unbind").addParams("account_id",
                        (String) action.getData().get(AccountManagerActions.KEY_STRING_ACCOUNT_ID)), new UnbindAccountCallback(this));
                break;
        }
    }
}
