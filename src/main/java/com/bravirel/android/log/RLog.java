/*
 * Static front end for the logging system, and init must run before any logging call. init stores
 * the debug flag in enabled, prepares LogStorage, works out the process name from the
 * running-process list, starts a JSON print thread in debug mode and builds the single Logger.
 * stat and dot entries are queued only when LogStorage reports writing enabled for that kind,
 * while error, debug and markStop queue without that check. markStart and markStop time an action
 * under a key made of action plus tag. The enabled flag also gates all logcat output, and
 * fetchConfig requests the per-kind settings that LogConfigCallback stores.
 */
package com.bravirel.android.log;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

import com.bravirel.app.common.http.HttpClientUtil;
import com.bravirel.app.common.http.HttpRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 辅助日志输出
 */
public class RLog {
    static final String TAG = "RLog";
    public static final long ONE_DAY_MILLIS = 86400000;
    public static final int LEVEL_DEBUG = 0;
    public static final int LEVEL_DOT = 1;
    public static final int LEVEL_STAT = 2;
    static final int LEVEL_FLAG_TWENTY = 20;
    static final long TWO_MINUTES_MILLIS = 2 * 60 * 1000;
    static final long DEFAULT_CHUNK_SIZE = 10 * 1024;
    private static Logger logger;
    /**
     * Keyed by action + tag, so the pairs "ab"/"c" and "a"/"bc" share one slot. Nothing here
     * removes entries, so one start can serve several markStop calls.
     */
    private static final Map<String, Pair<Long, Integer>> startTimes = new HashMap<String, Pair<Long, Integer>>();

    public static final int LEVEL_ERROR = 4;

    /**
     * Set in init from the stored stat size, which is 5120 when none is stored.
     */
    static int maxLogSize = (int)DEFAULT_CHUNK_SIZE;

    static boolean enabled = true;

    private RLog() {
        // do nothing...
    }

    public synchronized static void init(Context context, String sysId, boolean debug) {
        // Read before LogStorage.init, so it depends only on preferences and not on the cache
        // paths.
        maxLogSize = LogStorage.getMaxFileSize("stat");
        RLog.enabled = debug;
        // The application context is passed so that LogStorage's static field does not hold a
        // shorter-lived context.
        LogStorage.init(context.getApplicationContext());
        Logger.Builder builder = new Logger.Builder();
        String pkg = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            // An unknown package throws NameNotFoundException, which skips the process-name lookup
            // and leaves the Logger's process name null.
            pm.getPackageInfo(pkg, 0);
            ApplicationInfo ai = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String progressName = "";
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> pis = am.getRunningAppProcesses();
            if (pis != null) {
                for (ActivityManager.RunningAppProcessInfo pci : pis) {
                    if (pci.pid == android.os.Process.myPid()) {
                        // For example, "com.app:push" splits into two parts and gives "push",
                        // while "com.app" gives "main"; a name with two or more colons also gives
                        // "main".
                        String[] names = pci.processName.split(":");
                        if (names.length == 2) {
                            progressName = names[1];
                        } else {
                            progressName = "main";
                        }
                    }
                }
            }
            builder.setProcessName(progressName);
        } catch (PackageManager.NameNotFoundException e) {
            if (enabled) {
                Log.e(TAG, "RLog initial error", e);
            }
        }
        // The print thread exists only when init sees debug on. printJson checks for a null
        // handler, so turning logging on later with setEnabled still prints no JSON.
        if (enabled) {
            HandlerThread thread = new HandlerThread("JSON_PRINT_THREAD");
            thread.start();
            printHandler = new PrintHandler(thread.getLooper());
        }
        logger = builder.build();
    }

    public static void stat(String action, String tag, String ...params) {
        // An odd count means a key has no value; for example, ("k1", "v1", "k2") throws.
        if (params != null && params.length % 2 != 0) {
            throw new IllegalArgumentException("RLog params must be a valid list of key,value pairs");
        }

        Map<String, Object> args = new HashMap<String, Object>();
        int i = 0;
        if (params != null) {
            while (i < params.length) {
                String key = params[i++];
                String value = params[i++];
                args.put(key, value);
            }
        }
        // A Map is not a String, so this call reaches the Object varargs overload, and the queued
        // message's params hold the map as a single element.
        stat(action, tag, args);
    }

    public static void statKeyValues(String action, String tag, String ...params) {
        // A String[] matches the String varargs overload more specifically than Object..., so the
        // key-value pairing above is applied.
        stat(action, tag, params);
    }

    public static void stat(String action, String tag, Object ...args) {
        if (LogStorage.isWriteEnabled("stat")) {
            logger.log(RLog.LEVEL_STAT, action, tag, args, null, null);
        }
    }

    public static void dot(String action, String tag, Object ...args) {
        if (LogStorage.isWriteEnabled("dot")) {
            logger.log(RLog.LEVEL_DOT, action, tag, args, null, null);
        }
    }

    public static void error(String action, String message, Throwable t) {
        // Queued at LEVEL_DOT with the tag "error" and the message in the duration slot; no write
        // setting is checked.
        logger.log(RLog.LEVEL_DOT, action, "error", null, message, t);
    }

    public static void debug(String action, String message, Throwable t) {
        logger.log(RLog.LEVEL_DEBUG, action, "debug", null, message, t);
    }

    public static void markStart(String action, String tag) {
        startTimes.put(action + tag, new Pair<Long, Integer>(System.currentTimeMillis(), LEVEL_DEBUG));
    }

    public static void markStartWithLevel(int level, String action, String tag) {
        startTimes.put(action + tag, new Pair<Long, Integer>(System.currentTimeMillis(), level));
    }

    public static void markStop(String action, String tag, Object ...args) {
        // When enabled is set, a stop without a start throws; otherwise the problem is logged and
        // the call does nothing.
        if (!startTimes.containsKey(action + tag)) {
            if (enabled) {
                throw new IllegalStateException("调用onStop前没有调用onStart, 请先调用onStart");
            } else {
                Log.e(TAG, "调用onStop前没有调用onStart, 请先调用onStart");
                return;
            }
        }
        Pair<Long, Integer> startTime = startTimes.get(action + tag);
        // For example, a start at 1000 ms and a stop at 1250 ms log "250" as the message.
        long duration = System.currentTimeMillis() - startTime.first;
        // The level is LEVEL_DEBUG after markStart, or the level that was passed to
        // markStartWithLevel.
        int level = startTime.second;
        logger.log(level, action, tag, args, String.valueOf(duration), null);
    }

    public void setPeriod(long logId) {
        logger.setPeriod(logId);
    }

    public static void setEnabled(boolean enabled) {
        RLog.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logError(String message, Throwable throwable) {
        if (enabled) {
            Log.e(TAG, message, throwable);
        }
    }

    public static void logDebug(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }

    public static void logDebugWithTag(String tag, String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }

    static private Handler printHandler = null;

    public static void printJson(String title, String msg, String suffix) {
        if (enabled && (printHandler != null)) {
            // The printing is handed to the JSON thread, so splitting long text does not block the
            // caller.
            Message raw = printHandler.obtainMessage();
            raw.obj = new PrintTask(title, msg, suffix);
            printHandler.sendMessage(raw);
        }
    }

    private static class PrintHandler extends Handler {

        PrintHandler(Looper l) {
            super(l);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if ((msg != null) && (msg.obj instanceof PrintTask)) {
                PrintTask task = (PrintTask)msg.obj;
                task.print();
            }
        }
    }

    private static class PrintTask {
        String tag;
        String message;
        String suffix;

        PrintTask(String tag, String message, String suffix) {
            this.tag = tag;
            this.message = message;
            this.suffix = suffix;
        }

        void print() {
            printChunked(tag, message + suffix);
        }

        // logcat truncates long lines, so print in chunks of 3096 characters
        void printChunked(String tag, String message) {
            // print joins message and suffix with +, so a null there becomes the text "null"; only
            // a null or empty tag, or a joined message that is empty, skips printing.
            if ((tag == null) || (tag.length() == 0) || (message == null) || (message.length() == 0)) {
                return;
            }
            if (message.length() <= 3096) {
                Log.d(tag, message);
            } else {
                // For example, 7000 characters print as 3096, then 3096, then a final 808.
                while (message.length() > 3096) {
                    String logContent = message.substring(0, 3096);
                    message = message.substring(3096);
                    Log.d(tag, logContent);
                }
                Log.d(tag, message);
            }
        }
    }

    /**
     * 美化json输出, 格式化json格式的字符串
     *
     * @param json json格式的字符串
     * @return 格式化后的字符串
     */
    public static String formatJson(String json) {
        // Walks the text one character at a time, tracking string state and nesting depth. For
        // example, {"a":1} becomes "{", then a new line with four spaces and "a": 1, then a new
        // line and "}".
        StringBuilder prettyJson = new StringBuilder();
        boolean inQuote = false;
        boolean ignoreNext = false;
        int ident = 0;
        for (char c : json.toCharArray()) {
            switch (c) {
                case '}':
                case ']':
                    // Outside strings, a closing bracket drops one level first, so it lines up
                    // with the line of its opener.
                    if (!inQuote) {
                        ident--;
                        prettyJson.append("\n").append(repeat(" ", ident * 4));
                    }
                    break;
            }
            prettyJson.append(c);
            switch (c) {
                case '\"':
                    // A quote right after an unescaped backslash belongs to the string and does
                    // not toggle string state.
                    if (!ignoreNext) {
                        inQuote = !inQuote;
                    }
                    break;
                case ',':
                    if (!inQuote) {
                        prettyJson.append("\n").append(repeat(" ", ident * 4));
                    }
                    break;
                case ':':
                    if (!inQuote) {
                        prettyJson.append(" ");
                    }
                    break;
                case '{':
                case '[':
                    if (!inQuote) {
                        ident++;
                        prettyJson.append("\n").append(repeat(" ", ident * 4));
                    }
                    break;
            }
            // ignoreNext is true only right after a backslash that is not itself escaped. In \\"
            // the second backslash is escaped, so the quote still toggles.
            ignoreNext = !ignoreNext && c == '\\';
        }
        return prettyJson.toString();
    }

    private static String repeat(String s, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i != count; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    static void applyLevel(int flag) {
        // Each minute ReportCheckReceiver calls this with LEVEL_STAT, which asks the upload thread
        // to send stat data without closing.
        logger.applyOption(flag, false);
    }

    public static void stopLogging() {
        LogStorage.unregisterTimeReceiver();
        // Stops the minute ticks first, then sends stat data once more with isClose set to true.
        logger.applyOption(LEVEL_STAT, true);
    }

    public static void fetchConfig() {
        Map<String, String> params = new HashMap<String, String>();
        // A system property can replace the default endpoint; the parameter map is sent empty.
        HttpRequest request = new HttpRequest(System.getProperty("fund.logconfig.url", "https://api.example/mapi/userv11/logconfig"), params, true);
        HttpClientUtil.enqueueCall(request, new LogConfigCallback());
    }


    public static LogTestThread demoThread1;
    public static LogTestThread demoThread2;

    /**
     * Starts two threads that each queue a stat entry and a debug line about every 100 ms until
     * stopDemo is called.
     */
    public static void startDemo() {
        RLog.demoThread1 = new LogTestThread("DemoThread_1");
        RLog.demoThread1.start();
        demoThread2 = new LogTestThread("DemoThread_2");
        demoThread2.start();
    }


    public static void stopDemo() {
        if (demoThread1 != null && demoThread1.isAlive()) {
            // stopRunning only clears the flag, so the thread ends after its current sleep of up
            // to 100 ms.
            demoThread1.stopRunning();
            demoThread1 = null;
        }
        if (demoThread2 != null && demoThread2.isAlive()) {
            demoThread2.stopRunning();
            demoThread2 = null;
        }
    }

    public static class LogTestThread extends Thread {

        String name = "";
        int count = 0;

        public LogTestThread(String name) {
            this.name = name;
            running = true;
        }

        /**
         * volatile, so the loop in run sees the write that stopRunning makes from another thread.
         */
        volatile boolean running;

        @Override
        public void run() {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("params1", "test1");
            params.put("params2", "test2");
            while (running) {
                count++;
                // params is a Map, so it reaches the Object varargs stat as a single element.
                RLog.stat("Rong_log_test", name + "_test_log_" + count, params);
                RLog.logDebug(name + "_test_log_" + count);
                try {
                    sleep(100);
                } catch (InterruptedException e) {
                    // An interruption is printed and the loop continues; only the running flag
                    // ends it.
                    e.printStackTrace();
                }
            }
        }

        public void stopRunning(){
            this.running = false;
        }
    }
}
