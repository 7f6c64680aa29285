/*
 * Takes the server's log configuration and stores three settings through LogStorage for each of
 * the kinds stat, dot, error and debug: the write flag, the upload flag and the maximum file size.
 * RLog and LogStorage later read these back from preferences. A kind missing from the response
 * keeps the values it already had stored. A failed request is only printed.
 */
package com.bravirel.android.log;

import com.bravirel.app.common.domain.LogConfigModel;
import com.bravirel.app.common.http.HttpResponseHandler;
import com.bravirel.app.common.http.Rong360AppException;

final class LogConfigCallback extends HttpResponseHandler<LogConfigModel> {

    @Override
    public void onSuccess(LogConfigModel logConfig) throws Exception {
        if (logConfig != null) {
            // A NumberFormatException from any parse stops the rest: kinds already stored keep
            // their new values and later kinds keep their old ones. For example, a bad dot value
            // leaves stat updated and dot, error and debug untouched.
            try {
                if (logConfig.stat != null) {
                    // Only 1 counts as enabled when read back, and RLog.stat and RLog.dot check
                    // this flag before queuing an entry.
                    LogStorage.setWriteEnabled("stat", Integer.valueOf(logConfig.stat.isWrite));
                    LogStorage.setUploadEnabled("stat", Integer.valueOf(logConfig.stat.isUpload));
                    LogStorage.setMaxFileSize("stat", Integer.valueOf(logConfig.stat.maxFileSize));
                }
                if (logConfig.dot != null) {
                    LogStorage.setWriteEnabled("dot", Integer.valueOf(logConfig.dot.isWrite));
                    LogStorage.setUploadEnabled("dot", Integer.valueOf(logConfig.dot.isUpload));
                    LogStorage.setMaxFileSize("dot", Integer.valueOf(logConfig.dot.maxFileSize));
                }
                if (logConfig.error != null) {
                    LogStorage.setWriteEnabled("error", Integer.valueOf(logConfig.error.isWrite));
                    LogStorage.setUploadEnabled("error", Integer.valueOf(logConfig.error.isUpload));
                    LogStorage.setMaxFileSize("error", Integer.valueOf(logConfig.error.maxFileSize));
                }
                if (logConfig.debug != null) {
                    LogStorage.setWriteEnabled("debug", Integer.valueOf(logConfig.debug.isWrite));
                    LogStorage.setUploadEnabled("debug", Integer.valueOf(logConfig.debug.isUpload));
                    LogStorage.setMaxFileSize("debug", Integer.valueOf(logConfig.debug.maxFileSize));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onError(Rong360AppException error) {
        error.printStackTrace();
    }
}
