/*
 * Starts FundWorkService with ACTION_GET_ADS_INFO and captures the DownloadService intent it
 * starts for the ad file. It runs that DownloadService by hand and waits for FundWorkService to
 * stop itself. The saved ad is then read back from the common preferences, and its file's md5 must
 * equal the screen_md5 it carries.
 */
package com.bravirel.app.cc_fund.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bravirel.app.cc_fund.AppTestBase;
import com.bravirel.app.cc_fund.domain.AdsInfo;
import com.bravirel.app.common.prefs.PreferenceStore;
import com.bravirel.downloads.DownloadService;
import com.bravirel.downloads.utils.Md5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

/**
 * The splash ad prefetch for the next start: FundWorkService -> AdsManager -> appv20/screen, the
 * file through the app's downloader, checked by md5.
 */
public class FundWorkServiceTest extends AppTestBase {

    @Test
    public void prefetchKeepsTheNextAdWithItsCheckedFileAndStops() throws Exception {
        dropDownloadController();
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<FundWorkService> work = Robolectric.buildService(FundWorkService.class,
                new Intent(app, FundWorkService.class).setAction(FundWorkService.ACTION_GET_ADS_INFO)).create().startCommand(0, 1);
        Intent[] download = new Intent[1];
        // Robolectric records service starts instead of running them, so the test polls
        // getNextStartedService and keeps the intent it finds.
        waitFor(() -> (download[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(DownloadService.class.getName(), download[0].getComponent().getClassName());
        // The work service is only expected to stop after this download has run with the captured
        // intent.
        Robolectric.buildService(DownloadService.class, download[0]).create().startCommand(0, 1);
        waitFor(() -> shadowOf(work.get()).isStoppedBySelf());

        // The ad is stored as a JSON string under this key and parsed back with
        // AdsInfo.convertToObject.
        AdsInfo ad = AdsInfo.convertToObject(PreferenceStore.getCommon().getString("sp_key_ads_info"));
        assertEquals("1", ad.screen_type);
        assertEquals(ad.screen_md5, Md5Utils.getFileMd5(new File(ad.fileSavePath)));
        work.destroy();
    }
}
