/*
 * Background looper that owns a LogUploadHandler and forwards upload requests to it. Requests made
 * before the looper is ready are kept as message codes and replayed once the handler exists. Every
 * method is synchronized on the thread object, so checking worker and replaying cannot interleave.
 */
package com.bravirel.android.log;

import android.os.HandlerThread;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

public class ReportThread extends HandlerThread {
    public static final String THREAD_NAME = "Report_Thread";

    private LogUploadHandler worker;

    private List<Integer> pendingMessages = new ArrayList<>();

    private String logDir;

    public ReportThread(String logDir) {
        super(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        this.logDir = logDir;
    }

    @Override
    protected synchronized void onLooperPrepared() {
        super.onLooperPrepared();
        // Created on the looper thread, so uploads run there.
        worker = new LogUploadHandler(logDir);
        if (pendingMessages.size() > 0) {
            for (int what : pendingMessages) {
                worker.sendEmptyMessage(what);
            }
        }
        // After the replay, a full upload of every type is always queued at startup.
        worker.sendEmptyMessage(LogUploadHandler.MSG_UPLOAD_ALL);
        LogStorage.registerTimeReceiver();
    }

    public synchronized void sendStat(boolean split) {
        // When stat upload is disabled the request is dropped, not buffered.
        if (!LogStorage.isUploadEnabled("stat")) {
            return;
        }
        if (worker != null) {
            if (split) {
                worker.sendEmptyMessage(LogUploadHandler.MSG_UPLOAD_SPLIT_STAT);
            } else {
                worker.sendEmptyMessage(LogUploadHandler.MSG_UPLOAD_STAT);
            }
        } else {
            // A buffered request is stored as a plain stat upload whatever split was.
            pendingMessages.add(LogUploadHandler.MSG_UPLOAD_STAT);
        }
    }

    public synchronized void sendDot() {
        // Requests are gated by the dot flag the same way stat requests are.
        if (!LogStorage.isUploadEnabled("dot")) {
            return;
        }
        if (worker != null) {
            worker.sendEmptyMessage(LogUploadHandler.MSG_UPLOAD_DOT);
        } else {
            pendingMessages.add(LogUploadHandler.MSG_UPLOAD_DOT);
        }
    }
}
