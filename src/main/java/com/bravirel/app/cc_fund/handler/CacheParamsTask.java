/*
 * Background task that writes each entered form value to the login cache, keyed by the current
 * user's id, the owning handler's rule id and the parameter key.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.database.FundLoginCache;
import com.bravirel.app.common.account.UserSession;

import java.util.HashMap;

class CacheParamsTask implements Runnable  {
    final HashMap params;
    final FundLoginHandler owner;

    CacheParamsTask(FundLoginHandler owner, HashMap params) {
        this.owner = owner;
        this.params = params;
    }

    @Override
    public void run() {
        // owner.ruleId is read when the task runs, not when the task is built.
        for (Object o : params.keySet()) {
            String key = (String) o;
            String value = (String) params.get(key);
            FundLoginCache.getInstance().saveValue(UserSession.getInstance().getUserId()
                    , owner.ruleId, key, value);
        }
    }
}
