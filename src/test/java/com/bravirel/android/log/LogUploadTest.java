package com.bravirel.android.log;

import android.content.Intent;

import com.bravirel.app.cc_fund.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Stat events written by RLog at app start's logger: the writer rotates the stat file, the minute
 * tick uploads rotated files to the log server, which keeps them, and an accepted file is deleted.
 */
public class LogUploadTest extends AppTestBase {

    private static File[] rotatedStatFiles() {
        return LogStorage.getDataDir().listFiles((dir, name) -> name.matches(".*_2_\\d+\\.dat"));
    }

    @Test
    public void statEventsAreUploadedAtTheMinuteTickAndKeptByTheServer() throws Exception {
        RLog.statKeyValues("fund_homepage", "fund_homepage_city", "cityid", "110100");
        waitFor(() -> rotatedStatFiles().length > 0);

        // the minute tick, as the system delivers it to the receiver that LogStorage registers
        new ReportCheckReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_TIME_TICK));
        waitFor(() -> server.logUploads().stream().anyMatch(upload ->
                upload.get("events").getAsString().contains("\"event_name\":\"fund_homepage_city\"")));

        waitFor(() -> rotatedStatFiles().length == 0);
    }
}
