package com.bravirel.app.cc_fund.handler;

import com.bravirel.app.cc_fund.actions.Action;
import com.bravirel.app.cc_fund.actions.SettingActions;
import com.bravirel.app.cc_fund.domain.SettingData;
import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;

import java.util.Collections;
import java.util.HashSet;

/**
 * Settings requests (SettingActions): the setting data, the push switch and logout. Results go to
 * the added SettingListeners on the main thread.
 */
public class SettingHandler extends BaseActionHandler {

    HashSet<SettingListener> listeners = new HashSet<>();

    public SettingHandler() {
        super();
    }

    public void addListener(SettingListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SettingListener listener) {
        listeners.remove(listener);
    }

    @Override
    public HashSet<Class> getActions() {
        return new HashSet<>(Collections.singletonList(SettingActions.class));
    }

    @Override
    public void handleAction(Action action) {
        switch (action.getType()) {
            case SettingActions.ACTION_REQUEST_SETTING_DATA:
                HttpClientUtil.enqueueCall(new HttpRequest("appv10/setting"), new SettingDataCallback(this));
                break;
            case SettingActions.ACTION_REQUEST_UPDATE_PUSH_STATE:
                HttpClientUtil.enqueueCall(new HttpRequest("appv10/changepush").addParams("pushStatus",
                        (String) action.getData().get(SettingActions.KEY_STRING_PUSH_STATE)), new PushStateCallback(this));
                break;
            case SettingActions.ACTION_REQUEST_LOGOUT:
                HttpRequest request = new HttpRequest("appv10/logout");
                request.setRequestType(1);
                HttpClientUtil.enqueueCall(request, new RefreshCallback(this));
                // The request above already carries the ticket; the local session ends here.
                UserSession.getInstance().logout();
                break;
        }
    }

    public interface SettingListener {
        void onSettingLoaded(SettingData settingData);

        void onPushStateChanged();

        void onPushStateFailed();

        void onLogout();
    }
}
