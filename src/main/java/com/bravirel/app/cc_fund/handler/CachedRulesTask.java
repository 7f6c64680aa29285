/*
 * Background task that prepares login-form data fetched by the handler and then publishes it on
 * the action event bus. For every rule that has form fields, it copies the rule's password and
 * register settings into each field's tip and stamps each field with the handler's city id and the
 * rule id. Each field is also given any value cached for that user and rule under the field's key.
 */
package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.database.FundLoginCache;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.common.account.UserSession;

import java.util.HashMap;

class CachedRulesTask implements Runnable {

    final FundLoginData data;
    final FundLoginHandler owner;

    CachedRulesTask(FundLoginHandler owner, FundLoginData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        if (data != null) {
            if (data.rules != null) {
                for (int i = 0; i < data.rules.size(); i++) {
                    FundLoginData.Rule rule = data.rules.get(i);
                    if (rule != null && rule.next != null && rule.next.param != null) {
                        // There is one cache lookup per rule. A field whose key has no cached
                        // entry keeps its cacheValue unchanged.
                        HashMap<String, String> cachedValues = FundLoginCache.getInstance().queryValues(UserSession.getInstance().getUserId(), rule.id);
                        for (FundLoginData.ViewInfo info : rule.next.param) {
                            if (info != null && info.tip_content != null) {
                                info.tip_content.can_find_password = rule.can_find_password;
                                info.tip_content.can_register = rule.can_register;
                                info.tip_content.original_password_url = rule.original_password_url;
                                info.tip_content.original_register_url = rule.original_register_url;
                            }
                            if (info != null) {
                                info.cityId = owner.cityId;
                                info.ruleId = rule.id;
                            }
                            if (cachedValues != null && info != null && cachedValues.containsKey(info.key)) {
                                info.cacheValue = cachedValues.get(info.key);
                            }
                        }
                    }
                }
            }
            // This is posted even when rules is null, so subscribers get a reply for any non-null
            // response. A null data posts nothing.
            ActionEventBus.getInstance().post(data);
        }
    }
}
