/*
 * Handles write and log-id messages on the writer thread. Each LogMessage becomes one JSON line
 * appended to the data file for its priority. That file is then renamed to a timestamped name once
 * its rotation limits are reached. Each handled message except MSG_SET_LOG_ID increments logId,
 * which is stamped into every line, unless LogStorage reports that the stored id changed, in which
 * case the stored id is reloaded instead. File work runs under Logger.LOCK, the lock the upload
 * side also takes while splitting. On Wi-Fi, a rotation of priority 1 or 2 calls RLog.applyLevel
 * with that priority.
 */
package com.bravirel.android.log;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.bravirel.app.common.account.UserSession;
import com.bravirel.app.common.prefs.PreferenceUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>负责具体的写入工作
 */
class LogWriteHandler extends Handler {

    static final public int MSG_SET_LOG_ID = 221185;

    static final public int MSG_WRITE_EVENT = 221186;

    /**
     * Counts priority-2 writes since the last rotation; reset to 0 on each rotation.
     */
    private int writeCount = 0;

    /**
     * Starts at 0, so the first priority-2 write sees a gap far above two minutes and rotates
     * right away.
     */
    private long lastRotateTime = 0;

    private long logId = 0;

    /**
     * Reused for every line. Fields from an earlier message remain unless overwritten or removed,
     * which is why formatLog removes event_name, message and throwable when they are absent.
     */
    private JSONObject eventJson = new JSONObject();

    private String logDir;

    LogWriteHandler(long logId, String logDir) {
        this.logId = logId;
        this.logDir = logDir;
    }

    @Override
    public void handleMessage(Message msg) {
        //日志ID在外部发生了改变
        if (LogStorage.hasIdChanged()) {
            // A reload replaces the increment for this message; MSG_SET_LOG_ID then overwrites the
            // id again in the switch below.
            logId = LogStorage.readId();
        } else if (msg.what != MSG_SET_LOG_ID) {
            // With logId 41, a write message produces a line stamped 42.
            logId++;
        }
        switch (msg.what) {
            case MSG_SET_LOG_ID:
                // obj holds the boxed Long from LogWriterThread.enqueueLogId. The new id is also
                // stored so it survives restarts.
                logId = (long) msg.obj;
                LogStorage.writeId(logId);
                break;
            case MSG_WRITE_EVENT:
                writeLog((LogMessage) msg.obj);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * 将 日志写入文件
     *
     * @param message 日志消息对象
     */
    private void writeLog(LogMessage message) {
        final int priority = message.priority;
        final String group = message.group;
        final String event = message.event;
        final String extra = message.message;
        final Throwable t = message.throwable;
        // formatLog recycles the message, so its fields are copied into locals before this call.
        String data = formatLog(message);


        // Mirrors each line to logcat only while RLog.enabled is on; a throwable raises it to
        // error level.
        if (RLog.enabled) {
            String output = String.format("[priority:%d] [group:%s] [event:%s] [message:%s] [params:%s]", priority, group, event, extra, data);
            if (t == null) {
                Log.d("RLog", output);
            } else {
                Log.e("RLog", output, t);
            }
        }
        synchronized (Logger.LOCK) {
            // Each priority has its own live data file in logDir.
            File file = LogStorage.dataFile(logDir, priority);
            FileWriter writer;
            try {
                // Opened in append mode; if opening fails the line is dropped and only the error
                // is logged.
                writer = new FileWriter(file, true);
            } catch (IOException e) {
                RLog.logError("open com.bravirel.android.log file error", e);
                return;
            }
            try {
                writer.append(data)
                        .append('\n');
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs even if flush or close threw, so the writer is always released.
                    Util.closeQuietly(writer);
                }
            }

            switch (priority) {
                case 2://按写入次数、时间和文件大小切割
                    writeCount++;
                    long gap = System.currentTimeMillis() - lastRotateTime;
                    // Rotates when this is the 21st write since the last rotation, or when more
                    // than 120,000 ms have passed, or when the file exceeds RLog.maxLogSize.
                    if (writeCount > 20 || gap > 2 * 60 * 1000 || file.length() > RLog.maxLogSize) {
                        //日志文件切割
                        if (!file.renameTo(LogStorage.dataFileWithTime(logDir, priority, System.currentTimeMillis()))) {
                            RLog.logError("日志文件切割失败", null);
                        }
                        //切割日志启动上传逻辑
                        if (LogStorage.isWifiConnected()) {
                            //仅在WIFI状态下及时上传
                            RLog.applyLevel(2);
                        }
                        // Both counters are reset even when the rename failed, so the next check
                        // starts a fresh window.
                        writeCount = 0;
                        lastRotateTime = System.currentTimeMillis();
                    }
                    break;
                case 0://文件大小达到限制则切割
                case 1:
                    // While RLog.enabled is on the limit shrinks a hundredfold; if maxLogSize were
                    // 1,000,000 bytes, files would rotate past 10,000 bytes.
                    if (file.length() > RLog.maxLogSize / (RLog.enabled ? 100 : 1)) {
                        //日志文件切割
                        if (!file.renameTo(LogStorage.dataFileWithTime(logDir, priority, System.currentTimeMillis()))) {
                            RLog.logError("日志文件切割失败", null);
                        }
                        // Only priority 1 calls applyLevel; a rotated priority-0 file waits for a
                        // later upload scan.
                        if (priority == 1) {
                            if (LogStorage.isWifiConnected()) {
                                //仅在WIFI状态下及时上传
                                RLog.applyLevel(1);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 生成和服务端约定的日志格式
     */
    String formatLog(LogMessage message) {
        try {
            // The id comes from the counter advanced in handleMessage, so successive write
            // messages get consecutive ids.
            eventJson.put("log_id", logId);
            if (!TextUtils.isEmpty(message.event)) {
                eventJson.put("event_name", message.event);
            } else {
                eventJson.remove("event_name");
            }
            eventJson.put("time_stamp", System.currentTimeMillis());
            // User and city are read fresh for every line, so a line carries the values current
            // when it is written.
            eventJson.put("userid", UserSession.getInstance().getUserId());
            eventJson.put("city_id", PreferenceUtil.getString("selectcityid"));
            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(message.group)) {
                params.put("pagename", message.group);
            }
            final Object[] para = message.params;
            // params is read as alternating key and value, or a Map whose entries are copied in;
            // for example {"a", 1, map} gives a:1 plus every entry of map.
            if (para != null && para.length > 0) {
                int i = 0;
                do {
                    Object key = para[i++];
                    if (key == null) {
                        //略过空值
                        continue;
                    }
                    //处理map的情况
                    if (key instanceof Map<?, ?>) {
                        final Map<?, ?> map = (Map<?, ?>) key;
                        // Keys go through String.valueOf; a later entry with an equal key replaces
                        // an earlier one.
                        for (Object k : map.keySet()) {
                            params.put(String.valueOf(k), map.get(k));
                        }
                        //Map不需要Key
                        continue;
                    }
                    // 普通类型和字符串的配对
                    if (key instanceof String) {
                        final String keyStr = (String) key;
                        // A String key in the last slot has no value, so it throws.
                        if (i < para.length) {
                            final Object value = para[i++];
                            // A null value drops its key as well.
                            if (value == null) {
                                //略过空值
                                continue;
                            }
                            // The runtime class must be exactly one of the listed boxed types or
                            // String; a StringBuilder value, for instance, throws.
                            Class<?> clazz = value.getClass();
                            if (clazz == int.class
                                    || clazz == Integer.class
                                    || clazz == long.class
                                    || clazz == Long.class
                                    || clazz == byte.class
                                    || clazz == Byte.class
                                    || clazz == boolean.class
                                    || clazz == Boolean.class
                                    || clazz == char.class
                                    || clazz == Character.class
                                    || clazz == float.class
                                    || clazz == Float.class
                                    || clazz == double.class
                                    || clazz == Double.class
                                    || clazz == byte.class
                                    || clazz == Byte.class
                                    || clazz == String.class
                                    || clazz == CharSequence.class) {
                                params.put(keyStr, value);
                                continue;
                            } else {
                                throw new IllegalArgumentException("value's type is not correct" +
                                        "it must be string or original type like int or long");
                            }
                        } else {
                            throw new IllegalArgumentException("key and value must be pair , " +
                                    "can't just add a key not follow a value");
                        }
                    }
                    // Reached for a key that is neither a Map nor a String, such as an Integer in
                    // key position.
                    throw new IllegalArgumentException("com.bravirel.android.log params must be like this :" +
                            "key , value,..., Map<String,Object>; and key must be string ,map don't need a key。");
                } while (i < para.length);
            }
            // A new params object is built per message and replaces the previous one.
            eventJson.put("params", params);
            if (message.message != null) {
                eventJson.put("message", message.message);
            } else {
                eventJson.remove("message");
            }
            if (message.throwable != null) {
                //只记录异常信息，不写入完整的StackTrace
                eventJson.put("throwable", message.throwable.getMessage());
            } else {
                eventJson.remove("throwable");
            }
        } catch (JSONException e) {
            // Removes the fields that may be half-built; log_id, event_name, time and user fields
            // stay as already set.
            RLog.logError("日志格式化失败！", e);
            eventJson.remove("params");
            eventJson.remove("message");
            eventJson.remove("throwable");
        }
        // The message goes back to Logger here, so no caller may read it after formatLog returns.
        Logger.recycleMessage(message);
        // A single-line JSON string, which writeLog appends with a trailing newline.
        return eventJson.toString();
    }
}
