/*
 * Passes AdsManager.onAdsInfo an ad whose expire time has already passed. It then checks that the
 * saved ad in the common preference store becomes an empty string and that the registered listener
 * still fires.
 */
package com.bravirel.app.cc_fund.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.domain.AdsInfo;
import com.bravirel.app.common.prefs.PreferenceStore;

import org.junit.Test;

/** The rule of the ad prefetch: no valid, unexpired ad from the server means no ad on the next start. */
public class AdsManagerTest extends AppTestBase {

    @Test
    public void anExpiredAdFromTheServerRemovesTheSavedOne() {
        // Seeds a previously saved ad so the test can see it removed.
        PreferenceStore.getCommon().putString("sp_key_ads_info", "{\"screen_type\":\"1\"}");
        boolean[] complete = new boolean[1];
        AdsManager manager = new AdsManager();
        manager.addListener(() -> complete[0] = true);
        AdsInfo expired = new AdsInfo();
        expired.screen_type = "2";
        expired.screen_url = server.host() + "/img/ad.png";
        // The expire time is in seconds: current milliseconds divided by 1000, minus one, is one
        // second in the past.
        expired.screen_expire_time = String.valueOf(System.currentTimeMillis() / 1000 - 1);

        manager.onAdsInfo(expired);
        manager.release();
        assertEquals("", PreferenceStore.getCommon().getString("sp_key_ads_info"));
        assertTrue(complete[0]);
    }
}
