package com.bravirel.android.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.base.AppGlobals;
import com.bravirel.app.common.utils.CommonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A stat event goes through Logger to the writer thread, which writes it with the fields it was
 * given: action as pagename, tag as event_name, the key/value pairs, and the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RLogStatTest {

    @Test
    public void statEventIsWrittenWithItsFields() throws Exception {
        // Uploads of the written file go nowhere.
        System.setProperty("fund.log.url", "http://127.0.0.1:9/log");
        Application app = RuntimeEnvironment.getApplication();
        AppGlobals.application = app;
        // The start order of FundApplicationLike: CommonUtil before RLog (an installed app is signed).
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("00")};
        CommonUtil.init(app);
        UserSession.getInstance().saveLogin("10086", "ticket-1");
        RLog.init(app, "uuid-1", false);

        RLog.statKeyValues("fund_homepage", "fund_homepage_city", "cityid", "110000");

        JSONObject record = null;
        for (int i = 0; i < 100 && record == null; i++) {
            Thread.sleep(50);
            record = findRecord(LogStorage.getDataDir(), "fund_homepage_city");
        }
        assertNotNull(record);
        JSONObject params = record.getJSONObject("params");
        assertEquals("fund_homepage", params.getString("pagename"));
        assertEquals("110000", params.getString("cityid"));
        assertEquals("10086", record.getString("userid"));
    }

    private static JSONObject findRecord(File dir, String event) throws Exception {
        File[] files = dir.listFiles();
        for (File file : files == null ? new File[0] : files) {
            for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n")) {
                if (line.contains(event)) {
                    JSONObject json = new JSONObject(line);
                    if (event.equals(json.optString("event_name"))) {
                        return json;
                    }
                }
            }
        }
        return null;
    }
}
