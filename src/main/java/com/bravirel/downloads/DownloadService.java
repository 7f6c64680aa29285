/*
 * A started service that watches the downloads table and runs each pending row as a DownloadTask
 * handed to the DownloadSystem, which also supplies the network type, the clock and notifications.
 * onStartCommand and a content observer on CONTENT_URI both call scan, which queues one task per
 * matching row id not already in the active set. A task removes its id when it ends and posts a
 * rescan to the main-thread handler; a scan that finds active empty stops the service with the
 * latest start id. Tasks write to their row only through updates guarded by an expected status, so
 * a pause, cancel or removal made from outside makes the next guarded write fail and the task
 * stop.
 */
package com.bravirel.downloads;

import android.app.Notification;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs the queued rows of the downloads table: each on the DownloadSystem's pool, writing status
 * and progress back to the row. A row set to paused, cancelled or removed stops at the next
 * progress write; a cancelled or removed one also loses its partial file. The service stops itself
 * once nothing is left to run.
 */
public class DownloadService extends Service {
    private static final String TAG = "DownloadManager";
    private DownloadSystem system;
    private Handler handler;
    private ContentObserver observer;
    /**
     * Ids that have a task in this process.
     */
    private final Set<Long> active = Collections.synchronizedSet(new HashSet<Long>());
    /**
     * stopSelf(startId) stops the service only if no later start has arrived, so a start that
     * comes in during a scan keeps it running.
     */
    private int lastStartId;

    @Override
    public void onCreate() {
        super.onCreate();
        system = new AndroidDownloadSystem(this);
        // A Handler made without a Looper binds to the current thread's; onCreate runs on the main
        // thread, so observer callbacks and TaskDoneRunnable run there.
        handler = new Handler();
        observer = new DownloadsObserver(handler);
        // notifyDescendants is true because the provider and tasks notify on row Uris, not on
        // CONTENT_URI itself. Each progress write by a task also triggers a scan(false) here.
        getContentResolver().registerContentObserver(DownloadProviderContract.CONTENT_URI, true, observer);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        lastStartId = startId;
        // A start also picks up rows left running or waiting for network by an earlier process.
        scan(true);
        // A killed service is not restarted; rows it left running are picked up by scan(true) on
        // the next start.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(observer);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class DownloadsObserver extends ContentObserver {
        DownloadsObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Only pending rows are queried here, so rows waiting for network are retried only by
            // a later start, not by a table change.
            scan(false);
        }
    }

    /**
     * Starts a task for each pending row that has none; stops the service when no task is left.
     */
    private void scan(boolean resume) {
        String selection = DownloadProviderContract.COLUMN_STATUS + "=?";
        String[] args = {String.valueOf(DownloadProviderContract.STATUS_PENDING)};
        if (resume) {
            selection = DownloadProviderContract.COLUMN_STATUS + " IN (?,?,?)";
            args = new String[]{String.valueOf(DownloadProviderContract.STATUS_PENDING),
                    String.valueOf(DownloadProviderContract.STATUS_RUNNING),
                    String.valueOf(DownloadProviderContract.STATUS_WAITING_FOR_NETWORK)};
        }
        Cursor cursor = getContentResolver().query(DownloadProviderContract.CONTENT_URI, new String[]{DownloadProviderContract._ID}, selection, args, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // Queues a task only for ids without one, so the repeated scans fired by each
                    // progress write start nothing new.
                    if (active.add(id)) {
                        system.executeTask(new DownloadTask(id));
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // Checked after queuing, so rows found in this scan keep the service alive; a finished
        // task's id is removed before its rescan is posted.
        if (active.isEmpty()) {
            stopSelf(lastStartId);
        }
    }

    private class TaskDoneRunnable implements Runnable {
        @Override
        public void run() {
            scan(false);
        }
    }

    /**
     * One download: the HTTP GET of the row's uri into its hint file.
     */
    private class DownloadTask implements Runnable {
        private final long id;
        private final Uri rowUri;
        private final ContentResolver resolver = getContentResolver();
        private String title;
        private int visibility;

        DownloadTask(long id) {
            this.id = id;
            this.rowUri = ContentUris.withAppendedId(DownloadProviderContract.CONTENT_URI, id);
        }

        @Override
        public void run() {
            try {
                download();
            } finally {
                // Runs even when download() throws, so the id is always freed and the rescan
                // always posted; removing first lets that scan see the slot as empty.
                active.remove(id);
                handler.post(new TaskDoneRunnable());
            }
        }

        private void download() {
            String url;
            String hint;
            String headers;
            int status;
            long current;
            // A null or empty cursor means the row was removed before the task started; the task
            // then just ends.
            Cursor cursor = resolver.query(rowUri, null, null, null, null);
            if (cursor == null) {
                return;
            }
            try {
                if (!cursor.moveToFirst()) {
                    return;
                }
                url = cursor.getString(cursor.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_URI));
                hint = cursor.getString(cursor.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_FILE_NAME_HINT));
                headers = cursor.getString(cursor.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_HEADERS));
                title = cursor.getString(cursor.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_TITLE));
                visibility = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_VISIBILITY));
                status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_STATUS));
                current = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadProviderContract.COLUMN_CURRENT_BYTES));
            } finally {
                cursor.close();
            }
            // A null network type is treated as no connection: the row moves to waiting for
            // network, guarded by the status just read, so a pause made since wins.
            if (system.getNetworkType() == null) {
                update(DownloadProviderContract.STATUS_WAITING_FOR_NETWORK, -1, -1, status);
                return;
            }
            File file = new File(Uri.parse(hint).getPath());
            if (status == DownloadProviderContract.STATUS_RUNNING || current > 0) {
                // Left running by an earlier process, or paused after writing bytes: its partial file is dropped.
                file.delete();
            }
            // A pending row that never wrote bytes does not overwrite a file already at its
            // destination; it fails with 488 instead.
            if (file.exists()) {
                update(DownloadProviderContract.STATUS_FILE_ALREADY_EXISTS_ERROR, -1, -1, status);
                return;
            }
            // Claims the row; a pause, cancel or removal made meanwhile wins.
            if (!update(DownloadProviderContract.STATUS_RUNNING, -1, -1, status)) {
                return;
            }
            HttpURLConnection connection = null;
            OutputStream out = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(DownloadConstants.TIMEOUT_MS);
                connection.setReadTimeout(DownloadConstants.TIMEOUT_MS);
                if (headers != null) {
                    // Example: "Range: bytes=0-" has its colon at index 5, giving name "Range" and
                    // value "bytes=0-"; lines with no ": ", or with it at the start, are skipped.
                    for (String line : headers.split("\n")) {
                        int colon = line.indexOf(": ");
                        if (colon > 0) {
                            connection.addRequestProperty(line.substring(0, colon), line.substring(colon + 2));
                        }
                    }
                }
                int code = connection.getResponseCode();
                // Only 200 counts as success; any other code, such as 206 or 404, deletes the file
                // and ends the row with 494.
                if (code != HttpURLConnection.HTTP_OK) {
                    Log.w(TAG, "download " + id + " got http " + code);
                    finish(DownloadProviderContract.STATUS_UNHANDLED_HTTP_CODE, file);
                    return;
                }
                // getContentLength is -1 when the server sends no length; that -1 is stored as the
                // total.
                long total = connection.getContentLength();
                update(DownloadProviderContract.STATUS_RUNNING, 0, total, DownloadProviderContract.STATUS_RUNNING);
                InputStream in = connection.getInputStream();
                File dir = file.getParentFile();
                // The result of mkdirs is not checked; a directory that could not be made shows up
                // as the FileOutputStream failure below, which ends the row with 492.
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                try {
                    out = new FileOutputStream(file);
                } catch (IOException e) {
                    Log.w(TAG, "download " + id + " can't write " + file, e);
                    finish(DownloadProviderContract.STATUS_FILE_ERROR, file);
                    return;
                }
                byte[] buffer = new byte[DownloadConstants.BUFFER_SIZE];
                long bytes = 0;
                long lastUpdate = system.getCurrentTime();
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    bytes += read;
                    long now = system.getCurrentTime();
                    // Progress is written, and an outside pause or cancel is noticed, at most once
                    // per 500 ms. Example: reads ending at 200 and 600 ms after the start give one
                    // write, at 600 ms.
                    if (now - lastUpdate >= DownloadConstants.MIN_PROGRESS_TIME_MS) {
                        lastUpdate = now;
                        if (!update(DownloadProviderContract.STATUS_RUNNING, bytes, total, DownloadProviderContract.STATUS_RUNNING)) {
                            stopped(file, out);
                            return;
                        }
                        notifyProgress(bytes, total);
                    }
                }
                // The file is closed before the row says success, so a reader of a finished row
                // sees the whole file; out is cleared so the catch does not close it again.
                out.close();
                out = null;
                // With no length from the server the byte count becomes the total, e.g. 12000
                // bytes read and total -1 store 12000 as both; the guard on running sends a pause
                // or cancel that arrives at the very end to stopped().
                if (!update(DownloadProviderContract.STATUS_SUCCESS, bytes, total < 0 ? bytes : total, DownloadProviderContract.STATUS_RUNNING)) {
                    stopped(file, null);
                    return;
                }
                notifyDone(true);
            } catch (IOException e) {
                Log.w(TAG, "download " + id + " failed", e);
                closeQuietly(out);
                finish(DownloadProviderContract.STATUS_HTTP_DATA_ERROR, file);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        /**
         * Writes the status and, unless current is -1, the byte counts, only while the row still
         * has status {@code whileStatus}. false when no row was changed (paused, cancelled or
         * removed meanwhile).
         */
        private boolean update(int status, long current, long total, int whileStatus) {
            // A current of -1 writes the status alone; total is only written together with
            // current.
            ContentValues values = new ContentValues();
            values.put(DownloadProviderContract.COLUMN_STATUS, status);
            if (current != -1) {
                values.put(DownloadProviderContract.COLUMN_CURRENT_BYTES, current);
                values.put(DownloadProviderContract.COLUMN_TOTAL_BYTES, total);
            }
            // The provider prepends the row id to these args; a count above 0 means the row still
            // had whileStatus and took the new values.
            return resolver.update(rowUri, values, DownloadProviderContract.COLUMN_STATUS + "=?", new String[]{String.valueOf(whileStatus)}) > 0;
        }

        /**
         * A failure: the partial file goes, the row gets the status.
         */
        private void finish(int status, File file) {
            // The file is deleted even when the guarded update below finds the row no longer
            // running and leaves its status as it is.
            file.delete();
            update(status, -1, -1, DownloadProviderContract.STATUS_RUNNING);
            notifyDone(false);
        }

        /**
         * The row left the running state from outside: a pause keeps the partial file, a cancel or
         * removal deletes it.
         */
        private void stopped(File file, OutputStream out) {
            closeQuietly(out);
            // A row removed meanwhile gives an empty cursor, so paused stays false and the file is
            // deleted, as for a cancelled row (490).
            Cursor cursor = resolver.query(rowUri, new String[]{DownloadProviderContract.COLUMN_STATUS}, null, null, null);
            boolean paused = false;
            if (cursor != null) {
                paused = cursor.moveToFirst() && cursor.getInt(0) == DownloadProviderContract.STATUS_PAUSED_BY_APP;
                cursor.close();
            }
            if (!paused) {
                file.delete();
            }
            // Only the progress notification is cleared; a stopped download gets no completion
            // notice.
            system.cancelNotification(id);
        }

        private void notifyProgress(long bytes, long total) {
            // Both visible settings, 0 and 1, show progress; only the hidden one skips it.
            if (visibility == DownloadProviderContract.VISIBILITY_HIDDEN) {
                return;
            }
            Notification.Builder builder = new Notification.Builder(DownloadService.this)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(title)
                    .setOngoing(true);
            if (total > 0) {
                // Example: 2500 of 10000 bytes gives 25; the product is computed in long, so large
                // files do not overflow int. A total of -1 or 0 shows an indeterminate bar.
                builder.setProgress(100, (int) (bytes * 100 / total), false);
            } else {
                builder.setProgress(0, 0, true);
            }
            system.showNotification(id, builder.build());
        }

        private void notifyDone(boolean success) {
            // Clears the progress notification under this row id; only a successful row with
            // visibility 1 then gets a completion notice, posted under the same id.
            system.cancelNotification(id);
            if (success && visibility == DownloadProviderContract.VISIBILITY_VISIBLE_NOTIFY_COMPLETED) {
                system.showNotification(id, new Notification.Builder(DownloadService.this)
                        .setSmallIcon(android.R.drawable.stat_sys_download_done)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .build());
            }
        }

        /**
         * Close failures are ignored because every caller is already ending the download with a
         * status of its own.
         */
        private void closeQuietly(OutputStream out) {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
