/*
 * Copies the profile returned by appv10/sync (mobile, username, gjj_account_id) into UserSession
 * and then fires the handler's ChangeListeners.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.domain.Sync;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

class SyncCallback extends HttpResponseHandler<Sync> {

    final AccountHandler handler;

    SyncCallback(AccountHandler accountHandler) {
        this.handler = accountHandler;
    }

    /**
     * An error leaves UserSession with whatever it held before, and no listener is told.
     */
    @Override
    protected void onError(Rong360AppException e) {
    }

    @Override
    public void onSuccess(Sync sync) throws Exception {
        if (sync != null) {
            UserSession.getInstance().setMobile(sync.mobile);
            UserSession.getInstance().setUsername(sync.username);
            UserSession.getInstance().setGjjAccountId(sync.gjj_account_id);
            // Called after all three setters, so ChangeListeners read a complete update; these are
            // BaseActionHandler's listeners, not the LoginListeners.
            handler.notifyListeners();
        }
    }
}
