package com.bravirel.downloads;

import android.app.Application;
import android.content.Intent;

import com.bravirel.downloads.manager.DownloadController;
import com.bravirel.downloads.manager.DownloadItem;
import com.bravirel.downloads.manager.DownloadStatusTracker;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadControllerTest {
    private HttpServer server;
    private final byte[] body = new byte[300 * 1024];
    private Application app;
    private DownloadItem.DownloadState state;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(body);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The controller is a process singleton; each test has its own application.
        Field instance = DownloadController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Queues the item, runs the service the controller started, and waits for a final state. */
    private DownloadStatusTracker download(DownloadItem item) throws Exception {
        item.murl = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/app.apk";
        item.mfileDir = new File(app.getCacheDir(), "examplefin/update").getPath();
        item.mfileName = "app.apk";
        DownloadController controller = DownloadController.getInstance(app);
        item.mdownloadid = controller.startDownload(item);
        assertNotEquals(-1, item.mdownloadid);
        DownloadStatusTracker tracker = new DownloadStatusTracker(app, item);
        tracker.setListener((id, s) -> state = s);
        controller.addStatusListener(tracker);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 500 && state != DownloadItem.DownloadState.FINISH && state != DownloadItem.DownloadState.FAILED; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return tracker;
    }

    @Test
    public void downloadFinishesWithTheServedBytes() throws Exception {
        DownloadItem item = new DownloadItem();
        item.mServerMd5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        download(item);
        assertEquals(DownloadItem.DownloadState.FINISH, state);
        assertArrayEquals(body, Files.readAllBytes(new File(item.getFiledir()).toPath()));
        assertFalse(DownloadController.getInstance(app).isDownloadRunning(item));
    }

    @Test
    public void wrongMd5IsReportedAsFailure() throws Exception {
        DownloadItem item = new DownloadItem();
        item.mServerMd5 = "00000000000000000000000000000000";
        DownloadStatusTracker tracker = download(item);
        assertEquals(DownloadItem.DownloadState.FAILED, state);
        assertEquals(DownloadController.STATUS_ERROR_MD5_MISMATCH, tracker.getFailureReason());
    }
}
