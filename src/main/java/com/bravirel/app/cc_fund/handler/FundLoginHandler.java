/*
 * Handles fund-login actions by sending requests to the shared proxy endpoint and routing each
 * response to its own callback class. The detail action either fetches the login form, when no
 * rule id is given, or runs a named rule action. The other actions submit form values, refresh an
 * image code or request an SMS code. cityId, websiteId and ruleId are state shared with the tasks
 * and callbacks of this package, and they are read when each request is built. Only the detail
 * action sets cityId and websiteId, so later requests reuse the values it left.
 */
package com.bravirel.app.cc_fund.handler;

import android.text.TextUtils;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.FundLoginActions;
import com.bravirel.app.cc_fund.domain.FundLoginData;
import com.bravirel.app.cc_fund.domain.ImageCodeData;
import com.bravirel.app.common.http.HttpRequest;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.thread.TaskExecutor;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class FundLoginHandler extends BaseActionHandler {


    private String websiteId;
    /**
     * Each of the four handled action types overwrites this. CacheParamsTask reads it when it
     * runs, so a queued cache task uses whatever rule id is current at that moment.
     */
    String ruleId;
    String cityId;


    public FundLoginHandler(Object host) {
        super(host);
    }


    @Override
    public HashSet<Class> getActions() {
        return new HashSet<>(Collections.singletonList(FundLoginActions.class));
    }

    @Override
    public void handleAction(Action action) {
        HashMap<String, Object> data = action.getData();
        switch (action.getType()) {
            case FundLoginActions.ACTION_REQUEST_FUND_TABLE_DETAIL:
                cityId = (String) data.get("string_city_id");
                websiteId = (String) data.get("string_website_id");
                ruleId = (String) data.get("string_rule_id");
                String ruleAction = (String) data.get("string_rule_action");
                // With no rule id, the login form is fetched through getLoginInfoV2 and ends up on
                // the event bus. With a rule id, ruleAction is sent as the proxy action and the
                // result goes to the listeners.
                if (TextUtils.isEmpty(ruleId) ) {
                    requestLoginInfo();
                } else {
                    requestFundAction(ruleAction);
                }
                break;
            case FundLoginActions.ACTION_REQUEST_REFRESH_IMG_CODE:
                HashMap<String, String> paramsMap = (HashMap<String, String>) data.get("map_params");
                String method = (String) data.get("string_method");
                ruleId = (String) data.get("string_rule_id");
                postImageCodeRequest(method, paramsMap);
                break;
            case FundLoginActions.ACTION_REQUEST_NEXT:
                paramsMap = (HashMap<String, String>) data.get("map_params");
                HashMap<String, String> hiddenParamsMap = (HashMap<String, String>) data.get("map_hidden_params");
                ruleId = (String) data.get("string_rule_id");
                method = (String) data.get("string_method");
                // Only the visible params are cached; hidden ones are sent but not stored
                saveParamsToCache(paramsMap);
                // Hidden params are added after the visible ones, so a key present in both takes
                // the hidden value. Both maps must be non-null, because putAll is called on each.
                HashMap<String, String> allParams = new HashMap<>();
                allParams.putAll(paramsMap);
                allParams.putAll(hiddenParamsMap);
                postRuleRequest(method, allParams);
                break;
            case FundLoginActions.ACTION_REQUEST_SMS_CODE:
                paramsMap = (HashMap<String, String>) data.get("map_params");
                method = (String) data.get("string_method");
                ruleId = (String) data.get("string_rule_id");
                postSilentRequest(method, paramsMap);
                break;
            default:
                break;
        }
    }


    private void saveParamsToCache(HashMap<String, String> params) {
        TaskExecutor.execute(new CacheParamsTask(this, params), 1);
    }

    private void requestLoginInfo() {
        HttpRequest request = new HttpRequest("appv10/proxy").addParams("_type", "fund", "_action", "getLoginInfoV2", "crawler_city_id", cityId, "city_id",
                cityId, "rule_id", ruleId, "website_id", websiteId);
        request.setRequestMode(1);
        // FundLoginInfoCallback hands the result to cacheRules, which fills in cached values
        // before the data is posted on the event bus.
        HttpClientUtil.enqueueCall(request, new FundLoginInfoCallback(this));
    }


    private void requestFundAction(String action) {
        HttpRequest request = new HttpRequest("appv10/proxy").addParams("_type", "fund", "_action",
                action, "crawler_city_id", cityId, "city_id", cityId,
                "rule_id", ruleId, "website_id", websiteId);
        request.setRequestMode(1);
        // A success goes through FundLoginListenerCallback to dispatchLoginData. An error goes to
        // each listener's onLoginError.
        HttpClientUtil.enqueueCall(request, new FundLoginListenerCallback(this));
    }


    /**
     * Created with the handler. The callbacks iterate this set directly.
     */
    HashSet<LoginCallback> listeners = new HashSet<>();

    /**
     * Prepares a rule-action response and passes it to every listener. Only the first rule's
     * fields get its password and register settings, cityId and rule id, and no cached values are
     * filled in, unlike CachedRulesTask. Listeners are called whenever data is non-null, even if
     * it has no rules.
     */
    void dispatchLoginData(FundLoginData data) {
        if (data != null) {
            if (data.rules != null && data.rules.size() > 0) {
                FundLoginData.Rule rule = data.rules.get(0);
                if (rule != null && rule.next != null && rule.next.param != null) {
                    for (FundLoginData.ViewInfo info : rule.next.param) {
                        if (info != null && info.tip_content != null) {
                            info.tip_content.can_find_password = rule.can_find_password;
                            info.tip_content.can_register = rule.can_register;
                            info.tip_content.original_password_url = rule.original_password_url;
                            info.tip_content.original_register_url = rule.original_register_url;
                        }
                        if (info != null) {
                            info.cityId = cityId;
                            info.ruleId = rule.id;
                        }
                    }
                }
            }
            for (LoginCallback listener : listeners) {
                listener.onLoginDataLoaded(data);
            }
        }
    }

    void cacheRules(FundLoginData data) {
        TaskExecutor.execute(new CachedRulesTask(this, data), 1);
    }


    /**
     * RuleCallback calls this on a next-step response. It copies the rule's tip settings into each
     * field and sets cityId, but leaves each field's ruleId as received.
     */
    void applyRuleSettings(FundLoginData.Rule rule) {
        if (rule != null && rule.next != null && rule.next.param != null) {
            for (FundLoginData.ViewInfo info : rule.next.param) {
                if (info != null && info.tip_content != null) {
                    info.tip_content.can_find_password = rule.can_find_password;
                    info.tip_content.can_register = rule.can_register;
                    info.tip_content.original_password_url = rule.original_password_url;
                    info.tip_content.original_register_url = rule.original_register_url;
                }
                if (info != null) {
                    info.cityId = cityId;
                }
            }
        }
    }

    /**
     * The next-step, image-code and SMS requests share this shape: the method as the proxy action,
     * then cityId, ruleId and the caller's params. They differ only in the callback class.
     */
    private void postRuleRequest(String method, HashMap<String, String> params) {
        HttpRequest request = new HttpRequest("appv10/proxy").addParams("_type", "fund", "_action",
                method, "crawler_city_id", cityId, "rule_id", ruleId).addParamMap(params);
        request.setRequestMode(1);
        HttpClientUtil.enqueueCall(request, new RuleCallback(this));
    }

    private void postImageCodeRequest(String method, HashMap<String, String> params) {
        HttpRequest request = new HttpRequest("appv10/proxy").addParams("_type", "fund", "_action",
                method, "crawler_city_id", cityId, "rule_id", ruleId).addParamMap(params);
        request.setRequestMode(1);
        HttpClientUtil.enqueueCall(request, new ImageCodeCallback(this));
    }

    private void postSilentRequest(String method, HashMap<String, String> params) {
        HttpRequest request = new HttpRequest("appv10/proxy").addParams("_type", "fund", "_action",
                method, "crawler_city_id", cityId, "rule_id", ruleId).addParamMap(params);
        request.setRequestMode(1);
        HttpClientUtil.enqueueCall(request, new SilentImageCodeCallback(this));
    }

    public void addListener(LoginCallback callback) {
        // A callback that is already present is not added twice, because the set ignores
        // duplicates.
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(callback);
    }

    public void removeListener(LoginCallback callback) {
        if (listeners != null) {
            listeners.remove(callback);
        }
    }

    /**
     * Receiver for the handler's results. Each method is called once per listener by the matching
     * callback class, in the set's unspecified order.
     */
    public interface LoginCallback {



        void onLoginDataLoaded(FundLoginData data);

        void onImageCodeLoaded(ImageCodeData data);

        void onRuleLoaded(FundLoginData.Rule rule);

        void onRuleError(int code);

        void onLoginError();

    }
}
