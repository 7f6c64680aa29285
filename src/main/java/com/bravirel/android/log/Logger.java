/*
 * Creates one writer thread and one upload thread for a process and feeds work to them. log fills
 * a pooled LogMessage and hands it to the writer thread's queue, and setPeriod queues a new log id
 * on that same thread. applyOption asks the upload thread to send dot or stat data. Messages come
 * from a static pool guarded by its own monitor, and whoever finishes with a message returns it
 * through recycleMessage.
 */
package com.bravirel.android.log;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 用于写日志的类
 */
public class Logger {
    private LogWriterThread writeThread;
    private ReportThread uploadThread;

    public static final Object LOCK = new Object();
    /**
     * The pool starts empty; 50 is only the initial capacity, and the deque grows as messages are
     * recycled into it.
     */
    private static final Queue<LogMessage> POOL = new ArrayDeque<LogMessage>(50);


    protected Logger(String processName) {
        writeThread = new LogWriterThread(processName);
        uploadThread = new ReportThread(processName);
        // Both threads start in the constructor, so each Logger that is built runs its own pair.
        writeThread.start();
        uploadThread.start();
    }


    public void log(int level, String action, String tag, Object[] args, String duration, Throwable e) {
        LogMessage msg = obtainMessage();
        msg.priority = level;
        msg.group = action;
        msg.event = tag;
        msg.params = args;
        msg.message = duration;
        msg.throwable = e;
        writeThread.enqueueLog(msg);
    }

    public static LogMessage obtainMessage() {
        synchronized (Logger.POOL) {
            LogMessage msg = Logger.POOL.poll();
            if (msg == null) {
                msg = new LogMessage();
            }
            return msg;
        }
    }

    public static void recycleMessage(LogMessage msg) {
        synchronized (Logger.POOL) {
            // Cleared before pooling, so a reused message carries no fields from its earlier use.
            msg.clear();
            Logger.POOL.add(msg);
        }
    }

    public void setPeriod(long logId) {
        writeThread.enqueueLogId(logId);
    }

    public void applyOption(int type, boolean isClose) {
        if (uploadThread != null) {
            // Other types, such as LEVEL_DEBUG or LEVEL_ERROR, do nothing.
            switch (type) {
                case RLog.LEVEL_DOT:
                    uploadThread.sendDot();
                    break;
                case RLog.LEVEL_STAT:
                    uploadThread.sendStat(isClose);
                    break;
            }
        }
    }

    public static class Builder {
        /**
         * Stays null unless setProcessName is called; RLog.init calls it only when the package
         * lookup succeeds.
         */
        private String processName;

        public Logger build() {
            Logger l = new Logger(processName);
            return l;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }
    }
}
