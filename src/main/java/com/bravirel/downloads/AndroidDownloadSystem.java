/*
 * Supplies the Android-backed implementation of DownloadSystem: clock, network and roaming checks,
 * fixed mobile size limits, broadcasts, package uid checks, notifications and background tasks.
 * Each instance wraps one Context and the NotificationManager fetched from it at construction. All
 * instances share one static thread pool, so tasks from every instance compete for the same
 * threads and the same queue.
 */
package com.bravirel.downloads;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AndroidDownloadSystem implements DownloadSystem {

    private NotificationManager notificationManager;
    private Context context;
    /**
     * Pool sizes follow the processor count: with 4 processors the pool keeps up to 5 core threads
     * and grows to at most 9.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * The last factor is a long literal, so the product is computed as long: 2*1024*1024 = 2097152
     * as int, times 1024L gives 2147483648, which would not fit in an int.
     */
    private static final long TWO_GIGABYTES = 2 * 1024 * 1024 * 1024L;
    private static final long ONE_GIGABYTE = 1024 * 1024 * 1024L;
    private static final ExecutorService EXECUTOR = createExecutor();

    @TargetApi(9)
    private static ExecutorService createExecutor() {
        // Up to the core size each task gets a new thread. Beyond that, tasks wait in the 128-slot
        // queue, and extra threads start, up to the maximum, only when the queue is full. A task
        // arriving when the queue is full and all maximum threads are busy is rejected by the
        // executor's default policy.
        ThreadPoolExecutor executor = new LoggingThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));
        // With core timeout on, even core threads exit after one idle second, so the pool can drop
        // to zero threads when no downloads are running.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    public AndroidDownloadSystem(Context context) {
        this.context = context;
        // The notification manager is looked up once here and reused by the show and cancel
        // methods.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public Integer getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.w("DownloadManager", "couldn't get connectivity manager");
            // Null means the network type is unknown, either because the service is missing or
            // because no network is active.
            return null;
        } else {
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            if (activeInfo == null) {
                if (DownloadConstants.LOG_VERBOSE) {
                    Log.v("DownloadManager", "network is not available");
                }
                return null;
            } else {
                return activeInfo.getType();
            }
        }
    }

    @Override
    public boolean isNetworkRoaming() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            Log.w("DownloadManager", "couldn't get connectivity manager");
            return false;
        } else {
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();
            // Roaming is reported only when an active network exists and its type equals 0;
            // otherwise the telephony roaming flag is not consulted.
            boolean activeNetworkInfo = activeInfo != null && activeInfo.getType() == 0;
            TelephonyManager tm = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
            boolean isRoaming = activeNetworkInfo && tm.isNetworkRoaming();
            if (DownloadConstants.LOG_VERBOSE && isRoaming) {
                Log.v("DownloadManager", "network is roaming");
            }
            return isRoaming;
        }
    }

    @Override
    public Long getMaxBytesOverMobile() {
        return TWO_GIGABYTES;
    }

    @Override
    public Long getRecommendedMaxBytesOverMobile() {
        return ONE_GIGABYTE;
    }

    @Override
    public void sendBroadcast(Intent intent) {
        this.context.sendBroadcast(intent);
    }

    @Override
    public boolean isPackageUid(int uid, String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo applicationInfo = this.context.getPackageManager().getApplicationInfo(packageName, 0);
        // Throws NameNotFoundException when the package is not installed, rather than returning
        // false.
        return applicationInfo.uid == uid;
    }

    @Override
    public void showNotification(long id, Notification notification) {
        // The long id is narrowed to int, keeping its low 32 bits. cancelNotification narrows the
        // same way, so a matching id cancels the same notification.
        this.notificationManager.notify((int) id, notification);
    }

    @Override
    public void cancelNotification(long id) {
        this.notificationManager.cancel((int) id);
    }

    @Override
    public void cancelAllNotifications() {
        this.notificationManager.cancelAll();
    }

    @Override
    public void executeTask(Runnable runnable) {
        // Runs on the shared static pool; an exception the task ends with reaches
        // LoggingThreadPoolExecutor, which logs it.
        EXECUTOR.execute(runnable);
    }
}
