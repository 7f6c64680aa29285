/*
 * Handles upload-request messages on a handler thread. For each request it scans the log data
 * directory for rotated files, keeps those that match the requested type and the upload rules, and
 * posts each one as a multipart form to the log endpoint. MSG_UPLOAD_SPLIT_STAT first renames live
 * files to rotated names, under the same Logger.LOCK the writer holds while appending. One shared
 * OkHttpClient lets only one request run at a time. The uploadingFiles set is filled before each
 * enqueue and emptied by UploadCallback, so a file is not posted again while its request is still
 * in flight.
 */
package com.bravirel.android.log;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.bravirel.app.common.http.RequestParams;
import com.bravirel.app.common.http.RongCookieJar;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * <p>
 * 负责将切割后的日志文件上传到服务器
 */
class LogUploadHandler extends Handler {

    //先切割未切割的日志再上传
    static final public int MSG_UPLOAD_SPLIT_STAT = 3539200;
    /**
     * Uploads type-2 files without splitting first.
     */
    static final public int MSG_UPLOAD_STAT = 3539201;
    /**
     * Uploads type-1 files only.
     */
    static final public int MSG_UPLOAD_DOT = 3539202;
    static public final int MSG_UPLOAD_ALL = 3539203;  //上传所有类型的日志

    /**
     * Static, so every handler instance shares this client and its one-request dispatcher; later
     * uploads wait in the dispatcher queue.
     */
    private static OkHttpClient httpClient;

    static {
        Dispatcher dispatcher = new Dispatcher();
        //日志上传并发数为1
        dispatcher.setMaxRequests(1);
        // The cookie jar is built from the device_id value of RequestParams.buildParams().
        httpClient = new OkHttpClient.Builder()
                .cookieJar(new RongCookieJar(RequestParams.buildParams().get("device_id")))
                .dispatcher(dispatcher)
                .build();
    }

    /**
     * Content type of the file part in each upload form.
     */
    public static final MediaType TEXT_PLAIN = MediaType.parse("text/plain");

    //用于签名和加密
    private Map<String, String> params = new TreeMap<>();

    //用于防止重复上传同一文件
    Set<String> uploadingFiles = Collections.synchronizedSet(new HashSet<String>());

    private String logDir;

    public LogUploadHandler(String logDir) {
        this.logDir = logDir;
    }

    @Override
    public void handleMessage(Message msg) {
        // Split-stat and stat both filter on type 2, dot filters on type 1, and upload-all passes
        // -1 so no type filter applies.
        switch (msg.what) {
            case MSG_UPLOAD_SPLIT_STAT:
                uploadLogsOfType(2, true);
                break;
            case MSG_UPLOAD_STAT:
                uploadLogs(2);
                break;
            case MSG_UPLOAD_DOT:
                uploadLogs(1);
                break;
            case MSG_UPLOAD_ALL:
                uploadLogs(-1);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Same scan as uploadLogsOfType, but without renaming live files first.
     */
    private void uploadLogs(int expireType) {
        uploadLogsOfType(expireType, false);
    }

    /**
     * 根据类型上传日志
     *
     * @param expireType 只上传该类型的日志，-1 表示上传所有类型的日志
     * @param split      是否将未切割的日志切割后再上传
     */
    private void uploadLogsOfType(int expireType, boolean split) {
        // Splitting runs before the directory is listed, so files renamed here are picked up by
        // this same pass.
        if (split) {
            splitLogFiles(expireType);
        }
        File dir = LogStorage.getDataDir();
        if (dir == null || !dir.exists()) {
            return;
        }
        // listFiles gives null when the path is not a readable directory, so nothing is uploaded.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String fileName = file.getName();
            // A rotated name such as prefix_2_12345.log splits into three parts, giving type 2 and
            // time 12345; a live file has only two parts and is skipped.
            String[] files_name_array = fileName.split("_");
            if (files_name_array.length > 2) {
                // The file was already posted and its callback has not yet cleared it.
                if (uploadingFiles.contains(fileName)) {
                    RLog.logDebug("contains : name = " + fileName);
                    continue;
                }
                if (!file.exists()) {
                    RLog.logDebug("file : (" + fileName + ") is not exists");
                    continue;
                }
                int type = Integer.valueOf(files_name_array[1]);
                // A negative expireType turns off the type filter.
                if (expireType >= 0) {
                    if (type != expireType) {
                        continue;
                    }
                }
                long time_stamp;
                // The time is the third part up to its last dot; with no dot, substring throws,
                // the exception is caught and the file is skipped.
                int end_level_index = files_name_array[2].lastIndexOf('.');
                try {
                    time_stamp = Long.valueOf(files_name_array[2].substring(0, end_level_index));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Types 0 and 1 are uploaded right away on Wi-Fi, and otherwise only once their
                // time is more than a day old. Type 2 is always uploaded. Any other type is never
                // uploaded.
                switch (type) {
                    case 0:
                    case 1:
                        if (LogStorage.isWifiConnected()) {
                            //WIFI网络下直接上传
                            uploadFile(file);
                        } else {
                            // 24*60*60*1000 is 86,400,000 ms; a file stamped 25 hours ago gives
                            // about 90,000,000 ms and is uploaded.
                            if ((System.currentTimeMillis() - time_stamp) > 24 * 60 * 60 * 1000) {
                                //文件生成时间超过24小时则上传
                                uploadFile(file);
                            }
                        }
                        break;
                    case 2:
                        //有文件就上传
                        uploadFile(file);
                        break;
                }
            }
        }
    }

    /**
     * 将当前未切割的日志文件切割，并按类型和时间重新命名
     */
    private void splitLogFiles(int expireType) {
        // Holding the writer's lock keeps LogWriteHandler from appending to a file while it is
        // being renamed.
        synchronized (Logger.LOCK) {
            File dir = LogStorage.getDataDir();
            if (dir == null || !dir.exists()) {
                return;
            }
            File[] files = dir.listFiles();
            if (files == null) {
                return;
            }
            long time = System.currentTimeMillis();
            for (File file : files) {
                String[] files_name_array = file.getName().split("_");
                // Only two-part names are live, still-growing files.
                if (files_name_array.length != 2) {
                    //忽略已切割日志文件
                    continue;
                }
                // Every unsplit file is renamed with expireType as its type and the current time,
                // advanced per file until the name is unused, as its time.
                File target = LogStorage.dataFileWithTime(logDir, expireType, time++);
                while (target.exists()) {
                    target = LogStorage.dataFileWithTime(logDir, expireType, time++);
                }
                // On failure the file keeps its live name, so a later split tries it again.
                if (!file.renameTo(target)) {
                    RLog.logError("日志文件切割失败", null);
                }
            }
        }
    }

    /**
     * token is removed before signing, so it is neither signed nor sent. The sorted map is signed
     * and then encrypted at level 0, the same value sent as sec_level.
     */
    private String buildData() {
        params.remove("token");
        return RequestParams.encryptParams(RequestParams.signParams(params), 0);
    }

    /**
     * The name is marked as in flight before the request is queued, so a scan running before the
     * callback skips it.
     */
    private void uploadFile(File file) {
        uploadingFiles.add(file.getName());
        // Cleared first so keys left from the previous upload are not signed again.
        params.clear();
        params.putAll(RequestParams.buildParams());
        // The device id is added under both deviceid and rid, beside the buildParams values.
        params.put("deviceid", RequestParams.buildParams().get("device_id"));
        params.put("OS", Build.MODEL + "," + Build.VERSION.RELEASE);
        params.put("rid", RequestParams.buildParams().get("device_id"));
        params.put("log_version", "1.0");

        //对请求参数做签名加密处理
        String data = buildData();

        MultipartBody.Builder requestBody = new MultipartBody.Builder();
        requestBody.setType(MultipartBody.FORM);
        FileRequestBody fileRequestBody = new FileRequestBody(file, TEXT_PLAIN);
        requestBody.addFormDataPart("data", data);
        requestBody.addFormDataPart("sec_level", "0");
        requestBody.addFormDataPart("uid", "0");
        requestBody.addFormDataPart("ticket", "");
        // The file goes in the events part, using its own name and text/plain.
        requestBody.addFormDataPart("events", file.getName(), fileRequestBody);

        Request.Builder request = new Request.Builder();
        // The endpoint comes from the fund.log.url system property, with a built-in default when
        // that property is unset.
        request.url(System.getProperty("fund.log.url", "https://bigapp.loans.example/mapi/appv30/log"));
        request.post(requestBody.build());

        // enqueue returns at once; UploadCallback later deletes the file on success and clears its
        // in-flight mark.
        httpClient.newCall(request.build()).enqueue(
                new UploadCallback(this, file));
    }

}
