/*
 * Reports download progress for one download id as a percentage to a single ProgressListener.
 * register opens a cursor on the provider row for that id and attaches a ContentObserver to it.
 * Each change notification triggers a fresh query through DownloadProvider, which reads total and
 * downloaded bytes and computes the percent. unregister detaches the observer and closes the
 * cursor; DownloadController drives the pair when the tracker is added or removed.
 */
package com.bravirel.downloads.manager;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.util.Log;

import com.bravirel.downloads.DownloadProvider;
import com.bravirel.downloads.DownloadProviderContract;

/**
 * 观察者模式监听downloadprovider中的变化，更新下载进度
 */
public class DownloadProgressTracker {
    public interface ProgressListener {
        void onProgress(long downloadId, int progress);
    }

    private ProgressListener listener;
    private Context context;
    private long downloadId;
    private Cursor cursor;
    private ProgressObserver observer;
    public DownloadProgressTracker(Context context,long downloadId) {
        this.downloadId = downloadId;
        this.context = context.getApplicationContext();
    }
    /**
     * The listener may be set before or after register; changes that arrive while it is null are
     * ignored.
     */
    public void setListener(ProgressListener listener)
    {
        this.listener = listener;
    }
    private class ProgressObserver extends ContentObserver {
        long downloadId;
        public ProgressObserver(long downloadId,DownloadProgressTracker tracker) {
            // new Handler() binds to the Looper of the thread that creates the observer. onChange
            // therefore runs on that thread, and that thread must have a Looper.
            super(new Handler());
            this.downloadId = downloadId;
        }

        @Override
        public void onChange(boolean selfChange) {
            updateProgress(downloadId);
        }
    }
    private void updateProgress(long id) {
        // Nothing is queried for an unset id or when no listener is set.
        if (id!=-1&&listener!=null){
            Log.d("ExampleDownloadManager", "downloadid=" +id);
            DownloadProvider.DownloadQuery query = new DownloadProvider.DownloadQuery();
            query.setFilterById(id);
            DownloadProvider downloadProvider = new DownloadProvider(context.getContentResolver(), context.getPackageName());
            Cursor cursor = downloadProvider.query(query);
            try {
                int percent =0;
                if (cursor != null && cursor.moveToFirst()) {
                    long fileSize = -1;
                    int index = cursor.getColumnIndex("total_size");
                    if (index > 0) {
                        fileSize = cursor.getLong(index);
                    }
                    long bytesDL = -1;
                    int currentIndex = cursor.getColumnIndex("bytes_so_far");
                    if (currentIndex > 0) {
                        bytesDL = cursor.getLong(currentIndex);
                    }
                    // The listener is called only when the total size is known and positive, so an
                    // unknown size gives no callback rather than a division by zero.
                    if (fileSize>0) {
                        // Multiplying by 100 before dividing keeps integer precision: 512 of 2048
                        // bytes gives 51200 / 2048 = 25 percent.
                        percent = (int) (bytesDL * 100L / fileSize);
                        listener.onProgress(id,percent);
                    }
                    Log.d("ExampleDownloadManager", "fileSize=" + fileSize + ",bytesDL=" + bytesDL+",percent="+percent);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * The cursor is kept open only as a channel for change notifications. Calling register again
     * while registered does nothing.
     */
    void register() {
        if (cursor != null)
            return;
        cursor = context.getContentResolver().query(DownloadProviderContract.CONTENT_URI, new String[]{"current_bytes", "total_bytes"}, "_id=?", new String[]{downloadId + ""}, null);
        if (observer == null) {
            // The observer is created once and kept after unregister, so a later register reuses
            // it.
            observer = new ProgressObserver(downloadId,this);
        }
        cursor.registerContentObserver(observer);
    }

    void unregister() {
        if (cursor != null && observer != null) {
            cursor.unregisterContentObserver(observer);
            cursor.close();
            // Setting cursor to null lets a later register open a new cursor and reattach.
            cursor = null;
        }
    }
}
