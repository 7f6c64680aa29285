/*
 * Turns the provider's numeric status for one DownloadItem into a DownloadItem.DownloadState and
 * reports it to a single StatusListener. register opens a cursor on the item's provider row and
 * attaches a ContentObserver. Every change notification re-queries the row through
 * DownloadProvider, maps the status code, checks MD5 against the item's expected hash, and calls
 * the listener. The last pause or failure reason is kept in a field that getFailureReason returns.
 * DownloadController calls register and unregister when the tracker is added or removed.
 */
package com.bravirel.downloads.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.downloads.DownloadProvider;
import com.bravirel.downloads.DownloadProviderContract;

import java.io.File;

public class DownloadStatusTracker {
    StatusObserver statusObserver;
    Cursor cursor;
    Context context;
    DownloadItem item;
    StatusListener listener;
    /**
     * Stays -1 until a pause, a failure or an MD5 mismatch records a reason, and later updates do
     * not reset it.
     */
    int failureReason = -1;
    public DownloadStatusTracker(Context context,DownloadItem item)
    {
        this.item = item;
        this.context = context.getApplicationContext();
    }
    public void register()
    {
        // Does nothing for a null item or an item whose download id is -1, so the item must be
        // started before the tracker is added; a second call while registered is ignored.
        if (item!=null&&item.mdownloadid!=-1) {
            if (cursor != null)
                return;
            cursor = context.getContentResolver().query(DownloadProviderContract.CONTENT_URI, new String[]{"status"}, "_id=?", new String[]{item.mdownloadid + ""}, null);
            if (statusObserver == null) {
                statusObserver = new StatusObserver();
            }
            cursor.registerContentObserver(statusObserver);
        }
    }
   public void unregister() {
        // The observer is kept so a later register can reattach it to a new cursor.
        if (cursor != null && statusObserver != null) {
            cursor.unregisterContentObserver(statusObserver);
            cursor.close();
            cursor = null;
        }
    }
    public void setListener(StatusListener listener)
    {
        this.listener = listener;
    }
    private class StatusObserver extends ContentObserver
    {
        public StatusObserver() {
            // The handler binds to the registering thread's Looper, so status callbacks run on
            // that thread.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            updateStatus(item);
        }
    }
    private void updateStatus(DownloadItem item) {
        if (item!=null&&item.mdownloadid!=-1){
            DownloadProvider.DownloadQuery query = new DownloadProvider.DownloadQuery();
            query.setFilterById(item.mdownloadid);
            DownloadProvider downloadProvider = new DownloadProvider(context.getContentResolver(), context.getPackageName());
            Cursor cursor = downloadProvider.query(query);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    int status = -1;
                    DownloadItem.DownloadState state = DownloadItem.DownloadState.UNKNOWN;
                    // If the status column is not found, status stays -1 and no callback is made
                    // below.
                    int columnIndex = cursor.getColumnIndex("status");
                    if (columnIndex > 0)
                        status = cursor.getInt(columnIndex);
                    switch (status) {
                        case 2:
                            state = DownloadItem.DownloadState.DOWNLOADING;
                            Log.d("ExampleDownloadManager", "Download" + item.murl + "status is DOWNLOADING");
                            break;
                        case 1:
                            state = DownloadItem.DownloadState.WAITING;
                            Log.d("ExampleDownloadManager", "Download" + item.murl + "status is WAITING");
                            break;
                        case 4:
                            state = DownloadItem.DownloadState.PAUSE;
                            // The pause reason is stored for getFailureReason; if the column is
                            // missing, the previous value stays.
                            int reasonIndex = cursor.getColumnIndex("reason");
                            if (reasonIndex > -1) {
                                failureReason = cursor.getInt(reasonIndex);
                            }
                            Log.d("ExampleDownloadManager", "Download" + item.murl + "status is pause and code " + failureReason);
                            break;

                        case 8:
                            state = DownloadItem.DownloadState.FINISH;
                            Log.d("ExampleDownloadManager", "Download" + item.murl + "status is FINISH");
                            // A finished download is downgraded to FAILED with
                            // STATUS_ERROR_MD5_MISMATCH when an expected MD5 is set and the file
                            // at the item's path hashes differently. With no expected MD5 the file
                            // is not checked.
                            if (!TextUtils.isEmpty(item.mServerMd5) && !TextUtils.equals(com.bravirel.downloads.utils.Md5Utils.getFileMd5(new File(item.getFiledir())), item.mServerMd5)) {
                                state = DownloadItem.DownloadState.FAILED;
                                failureReason = DownloadController.STATUS_ERROR_MD5_MISMATCH;
                                Log.d("ExampleDownloadManager", "Download" + item.murl + "status is FINISH but md5 is error");
                            }
                            break;
                        case 16:
                            state = DownloadItem.DownloadState.FAILED;
                            int fReasonIndex = cursor.getColumnIndex("reason");
                            if (fReasonIndex > -1) {
                                failureReason = cursor.getInt(fReasonIndex);
                                // A failure because the file already exists counts as FINISH when
                                // the existing file matches the expected MD5, so a previously
                                // completed file is not reported as an error. Without an expected
                                // MD5 it stays FAILED.
                                if (failureReason == DownloadController.LOG_FAILURE_ALREADY_EXISTS) {
                                    File existFile = new File(item.getFiledir());
                                    if (!TextUtils.isEmpty(item.mServerMd5) && existFile != null && TextUtils.equals(com.bravirel.downloads.utils.Md5Utils.getFileMd5(existFile), item.mServerMd5)) {
                                        state = DownloadItem.DownloadState.FINISH;
                                    }
                                }
                            }
                            Log.d("ExampleDownloadManager", "Download" + item.murl + state);
                            break;
                        // Unmapped codes keep the UNKNOWN state but are still reported to the
                        // listener.
                        default:
                            Log.d("ExampleDownloadManager", "Download" + item.murl + "status code" + status);
                            break;
                    }
                    // The listener receives every update whose status was read, including repeats
                    // of the same state.
                    if (status != -1) {
                        if (listener != null && item != null) {
                            listener.onStatusChanged(item.mdownloadid, state);
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception while reading or hashing is reported as UNKNOWN instead of
                // propagating to the observer's handler thread.
                if (listener != null && item != null && item.mdownloadid != -1) {
                    listener.onStatusChanged(item.mdownloadid, DownloadItem.DownloadState.UNKNOWN);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * Returns the most recent reason recorded by updateStatus, or -1 if none has been recorded.
     */
    public int getFailureReason() {
        return failureReason;
    }

    public interface StatusListener {
        public void onStatusChanged(long downloadId, DownloadItem.DownloadState state);
    }



}
