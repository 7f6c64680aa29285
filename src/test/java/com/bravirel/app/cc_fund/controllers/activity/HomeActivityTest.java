package com.bravirel.app.cc_fund.controllers.activity;

import static org.junit.Assert.assertTrue;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.R;
import com.bravirel.app.cc_fund.controllers.fragments.HomeFragment;
import com.bravirel.app.common.prefs.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The older stand-alone home screen: it hosts the home fragment and takes the city of the AMap fix
 * (LocationService2, appv10/location).
 */
public class HomeActivityTest extends AppTestBase {

    @Test
    public void opensWithItsHomeFragmentAndTakesTheCityOfTheFix() throws Exception {
        locateAt(39.91, 116.40);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame) instanceof HomeFragment);
        waitFor(() -> "北京_110100".equals(PreferenceUtil.getString("SELECT_CITY_INFO")));
    }
}
