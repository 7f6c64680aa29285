/*
 * Short-lived service: when started with ACTION_GET_ADS_INFO, it posts an ads-info request action
 * to ActionEventBus and lets AdsManager do the work. AdsManager reports completion to
 * StopSelfCallback, which calls stopSelf. onDestroy then clears the listener and releases the
 * manager.
 */
package com.bravirel.app.cc_fund.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.bravirel.app.cc_fund.actions.FundWorkActions;
import com.bravirel.app.cc_fund.events.ActionEventBus;
import com.bravirel.app.cc_fund.handler.AdsManager;

public class FundWorkService extends Service {

    public static final String ACTION_GET_ADS_INFO = "action_get_ads_info";
    /**
     * Built during field initialization, before onCreate registers it with the manager.
     */
    private AdsManager.AdsListener adListener = new StopSelfCallback(this);
    private AdsManager adManager;

    @Override
    public void onCreate() {
        super.onCreate();
        adManager = new AdsManager();
        adManager.addListener(adListener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent && ACTION_GET_ADS_INFO.equals(intent.getAction())) {
            ActionEventBus.getInstance().postAction(FundWorkActions.class, FundWorkActions.ACTION_REQUEST_ADS_INFO);
        }
        // A killed service is not restarted by the system, so a lost request is not retried.
        return Service.START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adManager) {
            adManager.addListener(null);
            adManager.release();
            // Clearing the field makes a second onDestroy skip the release through the null check.
            adManager = null;
        }
    }
}
