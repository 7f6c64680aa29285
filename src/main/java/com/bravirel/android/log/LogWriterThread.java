/*
 * Runs the background looper that hosts LogWriteHandler and passes write and log-id messages to
 * it. Until onLooperPrepared creates the handler, messages are buffered in pendingMessages. That
 * list is also the lock, so each message is either buffered or sent to the handler. The buffer is
 * flushed in order before writer is set.
 */
package com.bravirel.android.log;

import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 负责将日志写入文件的线程。
 */
public class LogWriterThread extends HandlerThread {

    public static final String THREAD_NAME = "Writer_thread";

    private LogWriteHandler writer;

    //Writer创建之前暂存的消息
    private List<Message> pendingMessages = new ArrayList<>();

    private String logDir;

    public LogWriterThread(String logDir) {
        super(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
        this.logDir = logDir;
    }

    @Override
    protected void onLooperPrepared() {
        // The handler resumes numbering from the stored id.
        long logId = LogStorage.readId();
        LogWriteHandler handler = new LogWriteHandler(logId, logDir);
        //将之前没发送成功的日志发送出去
        synchronized (pendingMessages) {
            if (!pendingMessages.isEmpty()) {
                for (Message message : pendingMessages) {
                    handler.sendMessage(message);
                }
            }
            writer = handler;
        }
    }

    /**
     * 写入log消息到队列,待处理之后，存到文件.
     */
    public void enqueueLog(LogMessage message) {
        // Taken from the Message pool.
        Message msg = Message.obtain();
        msg.what = LogWriteHandler.MSG_WRITE_EVENT;
        msg.obj = message;
        synchronized (pendingMessages) {
            if (writer != null) {
                writer.sendMessage(msg);
            } else {
                pendingMessages.add(msg);
            }
        }
    }

    /**
     * 重置日志请求的序列ID
     */
    public void enqueueLogId(long logId) {
        Message msg = Message.obtain();
        msg.what = LogWriteHandler.MSG_SET_LOG_ID;
        // The long is boxed to Long, and LogWriteHandler casts it back.
        msg.obj = logId;
        synchronized (pendingMessages) {
            if (writer != null) {
                writer.sendMessage(msg);
            } else {
                pendingMessages.add(msg);
            }
        }
    }

}
