/*
 * Gives the app one shared entry point for starting, cancelling, pausing and removing downloads
 * described by DownloadItem objects, and for attaching progress and status trackers. Each call
 * becomes a DownloadProvider request, or a provider call keyed by the item's download id, where -1
 * means no download. Starting a download first starts DownloadService. It then checks the provider
 * for an earlier row with the same destination, reusing that download if it is running and
 * replacing it otherwise. Each listener list is guarded by its own lock, and adding or removing a
 * tracker also registers or unregisters its content observer.
 */
package com.bravirel.downloads.manager;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.downloads.DownloadProvider;
import com.bravirel.downloads.DownloadProviderContract;
import com.bravirel.downloads.DownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DownloadController {
    private Context context;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * controller.
     */
    private static volatile DownloadController instance;
    DownloadProvider provider;
    private List<DownloadProgressTracker> progressListeners = new ArrayList<DownloadProgressTracker>();
    private List<DownloadStatusTracker> statusListeners = new ArrayList<DownloadStatusTracker>();


    public static final String LOG_TAG = "ExampleDownloadManager";
    /**
     * Failure codes are compared with provider reason values. STATUS_ERROR_MD5_MISMATCH is set by
     * DownloadStatusTracker when a finished file's MD5 differs from the expected one.
     */
    public static final int LOG_FAILURE_UNKNOWN = 1000;
    public static final int LOG_FAILURE_FILE_ERROR = 1001;
    public static final int LOG_FAILURE_UNHANDLED_HTTP_CODE = 1002;
    public static final int LOG_FAILURE_HTTP_DATA_ERROR = 1004;
    public static final int LOG_FAILURE_HTTP_REDIRECT = 1005;
    public static final int LOG_FAILURE_INSUFFIENT_SPACE = 1006;
    public static final int LOG_FAILURE_DEVICE_NOT_FOUND = 1007;
    public static final int LOG_FAILURE_CANCELED = 1008;
    public static final int LOG_FAILURE_ALREADY_EXISTS = 1009;
    public static final int STATUS_ERROR_MD5_MISMATCH = 10001;

    private DownloadController(Context context) {
        provider = new DownloadProvider(context.getContentResolver(), context.getPackageName());
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass. Keeping only the application context avoids holding an activity alive.
     */
    public static DownloadController getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        if (instance == null) {
            synchronized (DownloadController.class) {
                if (instance == null) {
                    instance = new DownloadController(applicationContext);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the provider's new download id, or the id of an existing running download. Returns
     * -1 when the item is null, its URL is empty, or any step throws.
     */
    public long startDownload(DownloadItem item) {
        if (item == null || TextUtils.isEmpty(item.murl))
            return -1;
        Intent intent = new Intent();
        intent.setClass(context, DownloadService.class);
        // The service is started before anything else is checked, even when the method later
        // returns early with an existing id.
        this.context.startService(intent);
        Uri uri = Uri.parse(item.murl);
        Cursor cursor = null;
        DownloadProvider.DownloadRequest request = null;
        try {
            request = new DownloadProvider.DownloadRequest(uri);
            if (item.notificationshowed) {
                request.setNotificationVisibility(1);
                request.setTitle(item.mfileName);
                request.setShowRunningNotification(true);

            }
            request.setMimeType(item.mimetype);
            if (item.mHeaderParams != null && item.mHeaderParams.size() > 0) {
                for (Map.Entry<String, String> entry : item.mHeaderParams.entrySet()) {
                    request.addRequestHeader(entry.getKey(), entry.getValue());
                }
            }
            if (TextUtils.isEmpty(item.mfileDir)) {
                // An empty directory is replaced in the item itself with the app's private files
                // directory, so the caller sees the resolved path afterwards.
                item.mfileDir = context.getFilesDir().getPath();
            }
            // For example, directory /data/files and name a.apk give /data/files/a.apk. Its file
            // URI is both the destination and the key used to find earlier downloads.
            File file = new File(item.mfileDir + "/" + item.mfileName);
            Uri hint = Uri.fromFile(file);
            request.setDestinationUri(hint);
            if (file != null && file.exists()) {
                // Rows are sorted by descending id, so moveToFirst lands on the newest download
                // that targeted the same file.
                cursor = context.getContentResolver().query(DownloadProviderContract.CONTENT_URI, new String[]{"_id", "status"}, "hint=?", new String[]{hint.toString()}, "_id DESC");
                if (cursor != null && cursor.moveToFirst()) {
                    int downloadid = cursor.getInt(cursor.getColumnIndex("_id"));
                    int columnIndex = cursor.getColumnIndex("status");
                    if (columnIndex > 0) {
                        int status = cursor.getInt(columnIndex);
                        Log.d("ExampleDownloadManager", "already has one download" + downloadid + "status " + status);
                        // 192: the earlier download is still running
                        if (status != 192) {
                            try {
                                // An older download of the same file that is not running is
                                // dropped and its file deleted before re-enqueueing. If removal
                                // throws, the error is only logged and a new download is still
                                // enqueued.
                                provider.remove(downloadid);
                                file.delete();
                                Log.d("ExampleDownloadManager", "remove downloadid" + downloadid);
                            } catch (Exception e) {
                                Log.d("ExampleDownloadManager", "remove " + e.getMessage());
                            }
                        } else {
                            Log.d("ExampleDownloadManager", "download" + downloadid + "is running");
                            // Returning here skips enqueue, so starting the same running file
                            // again does not create a duplicate; the finally block still closes
                            // the cursor.
                            return downloadid;
                        }
                    }
                }
            }
            long downloadid = provider.enqueue(request);
            Log.d("ExampleDownloadManager", "startDownload downloadid " + downloadid);
            return downloadid;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the lookup cursor on every exit path, including the early return and
            // exceptions.
            if (cursor != null)
                cursor.close();
        }
        return -1;
    }

    public void cancelDownload(DownloadItem item) {
        // An id of -1 means the item was never started, so there is nothing to cancel. Provider
        // errors are printed and otherwise ignored.
        if (item!=null&&item.mdownloadid!=-1){
            try {
                provider.cancelDownload(item.mdownloadid);

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public boolean removeDownload(DownloadItem item)
    {
        boolean result =false;
        try {
           if (item!=null&&item.mdownloadid!=-1){
               // True only when the provider reports more than zero rows removed. A null item, an
               // unset id or an exception all give false.
               int b = provider.remove(item.mdownloadid);
               if (b>0)
                   result =true;
           }
        }catch (Exception e)
        {
            e.printStackTrace();
        }

        return result;
    }
    public void pauseDownload(DownloadItem item)
    {
        // Like cancelDownload, this does nothing for an unset id and swallows provider errors.
        if (item!=null&&item.mdownloadid!=-1){
            try {
                provider.pauseDownload(item.mdownloadid);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * true while the item's download is running (raw status 192).
     */
    public boolean isDownloadRunning(DownloadItem item) {
        if (item == null || item.mdownloadid == -1)
            return false;
        // Reads the status straight from the content provider by id, not through
        // DownloadProvider's query.
        Cursor cursor = context.getContentResolver().query(DownloadProviderContract.CONTENT_URI, new String[]{"_id", "status"}, "_id=?", new String[]{item.mdownloadid + ""}, null);
        try {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex("status")) == 192;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    public void addProgressListener(DownloadProgressTracker opt) {
        if (opt != null) {
            synchronized (progressListeners) {
                // The contains check keeps a tracker from being registered twice. register runs
                // before the tracker is added, under the list's lock.
                if (!progressListeners.contains(opt)) {
                    opt.register();
                    progressListeners.add(opt);
                }
            }
        }
    }

    public void removeProgressListener(DownloadProgressTracker opt) {
        if (opt != null) {
            synchronized (progressListeners) {
                // indexOf relies on equals, so a tracker is unregistered only when an equal one is
                // in the list.
                int i = progressListeners.indexOf(opt);
                if (i != -1) {
                    opt.unregister();
                    progressListeners.remove(i);
                }
            }
        }
    }
    public void addStatusListener(DownloadStatusTracker opt) {
        if (opt != null) {
            synchronized (statusListeners) {
                // Applies the same duplicate guard as for progress trackers to the separate status
                // list and its own lock.
                if (!statusListeners.contains(opt)) {
                    opt.register();
                    statusListeners.add(opt);
                }
            }
        }
    }
    public void removeStatusListener(DownloadStatusTracker opt) {
        if (opt != null) {
            synchronized (statusListeners) {
                int i = statusListeners.indexOf(opt);
                if (i != -1) {
                    opt.unregister();
                    statusListeners.remove(i);
                }
            }
        }
    }
}
