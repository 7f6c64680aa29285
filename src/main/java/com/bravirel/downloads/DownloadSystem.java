/*
 * Declares the platform services the download code depends on: time, network state, mobile size
 * limits, broadcasts, notifications, task execution and package uid checks. AndroidDownloadSystem
 * or another implementation can supply them.
 */
package com.bravirel.downloads;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;

interface DownloadSystem {
    long getCurrentTime();

    Integer getNetworkType();

    boolean isNetworkRoaming();

    Long getMaxBytesOverMobile();

    Long getRecommendedMaxBytesOverMobile();

    void sendBroadcast(Intent intent);

    void showNotification(long id, Notification notification);

    void cancelNotification(long id);

    void cancelAllNotifications();

    void executeTask(Runnable runnable);

    boolean isPackageUid(int uid, String packagename) throws PackageManager.NameNotFoundException;
}
